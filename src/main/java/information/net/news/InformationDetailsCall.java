/*
 * Loads one news item by id. initRequest creates one InformationDetailsReq and reuses it, setId
 * fills it in, and onRequest posts it through InformationApi.getDetails. The callback keeps the
 * base success and failure codes and returns only the body's obj field.
 */
package information.net.news;

import com.common.net.listener.RequestListener;

import information.net.req.InformationDetailsReq;
import information.net.res.InformationIntroRes;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationDetailsCall extends ApiRequest {
    /**
     * Package-private, unlike most request fields here, so classes in information.net.news can
     * reach it directly.
     */
    InformationDetailsReq detailsReq;

    public InformationDetailsCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (detailsReq == null) detailsReq = new InformationDetailsReq();
        setRequest(detailsReq);
    }

    /**
     * Dereferences detailsReq, so initRequest must have run first; a later call replaces the id on
     * the same reused object.
     */
    public void setId(String id) {
        detailsReq.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getDetails(getHeaders(), detailsReq);
        call.enqueue(new ApiCallback<MBaseResultObject<InformationIntroRes>>(this, detailsReq) {

            @Override
            public Object getObject(Response<MBaseResultObject<InformationIntroRes>> response) {
                // The raw MBaseResultObject type drops the generic, so obj comes back as a plain
                // Object and is passed on unchanged.
                MBaseResultObject object = response.body();
                return object.obj;
            }
        });
    }
}
