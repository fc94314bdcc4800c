/*
 * Fetches the news home ad settings. initRequest creates one InformationHomeReq and reuses it,
 * applyAdFilter sets the filter fields, and onRequest posts it through InformationApi.getHome. The
 * callback delivers the body's list field and keeps the base result codes.
 */
package information.net.news;

import com.common.net.listener.RequestListener;

import information.net.req.InformationHomeReq;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.SysAdSetting;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationHomeCall extends ApiRequest {
    private InformationHomeReq homeReq;

    public InformationHomeCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (homeReq == null) homeReq = new InformationHomeReq();
        setRequest(homeReq);
    }

    /**
     * Needs initRequest to have run first. Nothing in this class clears these values, so they stay
     * on a reused request.
     */
    public void applyAdFilter() {
        homeReq.adLayout = "NEWS";
        homeReq.userType = "PAT";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getHome(getHeaders(), homeReq);
        call.enqueue(new ApiCallback<MBaseResultObject<SysAdSetting>>(this, homeReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysAdSetting>> response) {
                MBaseResultObject object = response.body();
                // Returns list rather than obj, so the listener receives the body's collection of
                // settings.
                return object.list;
            }
        });
    }


}
