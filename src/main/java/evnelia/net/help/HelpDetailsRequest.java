/*
 * Fetches the news entry titled "取药须知" for one hospital through HelpApi and passes its single obj
 * payload to the callback. initRequest creates the HelpDetailsReq and registers it with
 * setRequest. configureNewsList fills title, hosId and service on that same object, and onRequest
 * posts it with getHeaders().
 */
package evnelia.net.help;

import com.common.net.listener.RequestListener;

import evnelia.net.req.help.HelpDetailsReq;
import evnelia.net.res.help.HelpDetailsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：取药须知
 */

public class HelpDetailsRequest extends ApiRequest {
    private HelpDetailsReq request;
    public HelpDetailsRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request=new HelpDetailsReq();
        setRequest(request);
    }
    /**
     * Writes into the body that initRequest creates, so initRequest must run first. hosId is
     * copied as given, null or empty included.
     */
    public void configureNewsList(String hosId){
        request.newsTitle="取药须知";
        request.hosId=hosId;
        request.service="smarthos.information.news.system.list";
    }

    @Override
    protected void onRequest(Retrofit retrofit,String tag) {
        retrofit.create(HelpApi.class).fetchHelpDetails(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<HelpDetailsRes>>(this,request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                // The code passed in is ignored: success is always reported as 800 and failure as
                // 801, and the server message is kept.
                return super.getSuccessCode(800);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(801, message);
            }
        });
    }
}
