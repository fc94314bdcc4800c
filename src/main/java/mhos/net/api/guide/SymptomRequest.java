package mhos.net.api.guide;

import com.net.common.listener.RequestListener;

import mhos.net.req.guide.SymptomReq;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomRes;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SymptomRequest extends ApiRequest {

    private SymptomReq request;

    public SymptomRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void init() {
        request = new SymptomReq();
        bind(request);
    }

    /**
     * val must not be null; its id and age are copied as they are.
     */
    public void setPart(PartsRes val) {
        request.partId = val.id;
        request.age = val.age;
        // partSex "1" gives gender "M" and "2" gives "F"; any other value leaves gender unchanged.
        if ("1".equals(val.partSex)) {
            request.gender = "M";
        }
        if ("2".equals(val.partSex)) {
            request.gender = "F";
        }
    }

    @Override
    protected void execute(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class)
                .fetchSymptoms(headers(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SymptomRes>>(this, request) {
                    @Override
                    public Object parse(Response<MBaseResultObject<SymptomRes>> response) {
                        MBaseResultObject<SymptomRes> result = response.body();
                        return result.list;
                    }
                });
    }
}
