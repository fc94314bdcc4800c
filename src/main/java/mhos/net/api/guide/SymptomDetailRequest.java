/*
 * Fetches the details of one symptom on one body part. initRequest creates the
 * SymptommapDetailsReq body, setSymptom fills it, and onRequest posts it through
 * GuideApi.fetchSymptomDetails, returning the response's list.
 */
package mhos.net.api.guide;

import com.common.net.listener.RequestListener;

import mhos.net.req.guide.SymptommapDetailsReq;
import mhos.net.res.guide.SymptomDetailsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SymptomDetailRequest extends ApiRequest {
    private SymptommapDetailsReq request;

    public SymptomDetailRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new SymptommapDetailsReq();
        setRequest(request);
    }

    /**
     * Sets the symptom and part ids and clears hosId to null on every call, so no hospital from an
     * earlier call is carried over.
     */
    public void setSymptom(String sympid, String partid) {
        request.symId = sympid;
        request.partId = partid;
        request.hosId = null;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class)
                .fetchSymptomDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SymptomDetailsRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<SymptomDetailsRes>> response) {
                        MBaseResultObject<SymptomDetailsRes> result = response.body();
                        return result.list;
                    }

                    @Override
                    public int getSuccessCode(int errcode) {
                        // Hands 900 to the base getSuccessCode instead of the server's errcode, so
                        // every success is handled as code 900.
                        return super.getSuccessCode(900);
                    }

                    @Override
                    public int getFailureCode(int errcode, String errtxt) {
                        // Failures likewise go to the base method as 901, with errtxt passed
                        // through.
                        return super.getFailureCode(901, errtxt);
                    }
                });
    }
}
