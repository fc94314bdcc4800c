/*
 * Loads the body parts for the symptom guide. initRequest creates the PartReq body, setSex fills
 * it, and onRequest posts it through GuideApi.fetchParts, returning the response's list.
 */
package mhos.net.api.guide;

import com.common.net.listener.RequestListener;

import mhos.net.req.guide.PartReq;
import mhos.net.res.guide.PartsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PartRequest extends ApiRequest {
    private PartReq request;


    public PartRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new PartReq();
        setRequest(request);
    }

    /**
     * Maps "1" to partSex "M" and "2" to "F", while the raw value is kept in sex. Any other value,
     * null included, leaves partSex unchanged, so an earlier setting survives.
     */
    public void setSex(String val) {
        if ("1".equals(val)) request.partSex = "M";
        if ("2".equals(val)) request.partSex = "F";
        request.sex = val;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class)
                .fetchParts(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<PartsRes>>(this, request, request.sex) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<PartsRes>> response) {
                        MBaseResultObject<PartsRes> result = response.body();
                        return result.list;
                    }
                });
    }
}
