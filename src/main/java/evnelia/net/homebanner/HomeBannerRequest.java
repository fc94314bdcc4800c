/*
 * Loads the home page ad list. initRequest creates a HomeBannerReq and registers it with
 * setRequest, and onRequest posts it through HomeBannerApi with getHeaders(). This class sets no
 * fields on the body.
 */
package evnelia.net.homebanner;

import com.common.net.listener.RequestListener;

import evnelia.net.req.homebanner.HomeBannerReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.SysAdSetting;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 首页广告
 */
public class HomeBannerRequest extends ApiRequest{

    private HomeBannerReq request;

    public HomeBannerRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request=new HomeBannerReq();
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // The callback is built without the tag and overrides neither code method, so results use
        // ApiCallback's own success and failure codes. Only the list part of the response is
        // passed on.
        retrofit.create(HomeBannerApi.class).fetchHomeBanner(getHeaders(),request).enqueue(new ApiCallback<MBaseResultObject<SysAdSetting>>(this,request) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysAdSetting>> response) {
                return response.body().list;
            }
        });
    }
}
