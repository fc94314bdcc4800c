/*
 * Loads the list of news plates. The request is a plain MBaseReq whose only setting is its
 * service. onRequest posts it through InformationApi.getPlates. The callback routes the success
 * and failure codes through the base class with fixed inputs and returns the body's list.
 */
package information.net.news;

import com.common.net.listener.RequestListener;

import information.net.res.InformationPlateRes;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationPlateCall extends ApiRequest {

    MBaseReq plateReq;

    public InformationPlateCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (plateReq == null) plateReq = new MBaseReq();
        // Runs on every initRequest, even when plateReq already exists, so a reused request always
        // carries this service.
        plateReq.service = "smarthos.information.news.module.list";
        setRequest(plateReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getPlates(getHeaders(), plateReq);
        call.enqueue(new ApiCallback<MBaseResultObject<InformationPlateRes>>(this, plateReq) {
            @Override
            public int getSuccessCode(int resultCode) {
                // Ignores the incoming resultCode and returns whatever the base implementation
                // gives for 1. Failure does the same with 2, passing resultInfo through.
                return super.getSuccessCode(1);
            }

            @Override
            public int getFailureCode(int resultCode, String resultInfo) {
                return super.getFailureCode(2, resultInfo);
            }

            @Override
            public Object getObject(Response<MBaseResultObject<InformationPlateRes>> response) {
                MBaseResultObject object = response.body();
                // Delivers list, not obj, so the listener gets the plates as a collection.
                return object.list;
            }
        });
    }
}
