/*
 * Loads the symptoms of a body part. initRequest creates the SymptomReq body, setPart copies
 * fields from a PartsRes into it, and onRequest posts it through GuideApi.fetchSymptoms, returning
 * the response's list.
 */
package mhos.net.api.guide;

import com.common.net.listener.RequestListener;

import mhos.net.req.guide.SymptomReq;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SymptomRequest extends ApiRequest {

    private SymptomReq request;

    public SymptomRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new SymptomReq();
        setRequest(request);
    }

    /**
     * Copies id and age, then turns partSex "1" into gender "M" and "2" into "F". Any other
     * partSex leaves gender as it was. The argument must not be null, because its fields are read
     * directly.
     */
    public void setPart(PartsRes val) {
        request.partId = val.id;
        request.age = val.age;
        if ("1".equals(val.partSex)) {
            request.gender = "M";
        }
        if ("2".equals(val.partSex)) {
            request.gender = "F";
        }
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class)
                .fetchSymptoms(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SymptomRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<SymptomRes>> response) {
                        MBaseResultObject<SymptomRes> result = response.body();
                        return result.list;
                    }
                });
    }
}
