package mhos.net.api.guide;

import com.net.common.listener.RequestListener;

import mhos.net.req.guide.SymptommapDetailsReq;
import mhos.net.res.guide.SymptomDetailsRes;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SymptomDetailRequest extends ApiRequest {
    private SymptommapDetailsReq request;

    public SymptomDetailRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void init() {
        request = new SymptommapDetailsReq();
        bind(request);
    }

    public void setSymptom(String sympid, String partid) {
        request.symId = sympid;
        request.partId = partid;
        // hosId is cleared on every call, so a hospital left in the body from earlier use is not
        // sent.
        request.hosId = null;
    }

    @Override
    protected void execute(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class)
                .fetchSymptomDetails(headers(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SymptomDetailsRes>>(this, request) {
                    @Override
                    public Object parse(Response<MBaseResultObject<SymptomDetailsRes>> response) {
                        MBaseResultObject<SymptomDetailsRes> result = response.body();
                        // The list of the result is returned; obj is not read.
                        return result.list;
                    }

                    // The incoming code is discarded: super gets 900, or 901 with the text kept.
                    @Override
                    public int errorCode(int errcode) {
                        return super.errorCode(900);
                    }

                    @Override
                    public int errorCode(int errcode, String errtxt) {
                        return super.errorCode(901, errtxt);
                    }
                });
    }
}
