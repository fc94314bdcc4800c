package com.galnonix.net.track;

import com.galnonix.net.req.ParamsReq;
import com.galnonix.net.req.QueryLocationReq;
import com.net.request.base.RequestListener;

import java.util.TimeZone;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPostRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks for an entity's latest track point between local midnight and now.
 */
public class LatestPointRequest extends ApiPostRequest {

    private QueryLocationReq queryReq;

    public LatestPointRequest(RequestListener apiIF) {
        super(apiIF);
    }

    @Override
    protected void initRequest() {
        // setEntityName fills this body object, so it must be called after initRequest.
        queryReq = new QueryLocationReq();
        setBody(queryReq);
    }

    public void setEntityName(String entity_name) {
        ParamsReq reqParams = new ParamsReq();
        reqParams.entity_name = entity_name;
        long currentTime = System.currentTimeMillis();
        // 起止时间，单位秒
        reqParams.start_time = ((currentTime / 86400000L) * 86400000L - TimeZone.getDefault().getRawOffset()) / 1000;
        reqParams.end_time = currentTime / 1000;
        // Each call replaces the whole params object.
        queryReq.params = reqParams;

        queryReq.requestUrl = "http://yingyan.baidu.com/api/v3/track/getlatestpoint";

    }

    @Override
    protected void sendRequest(Retrofit retrofit, String s) {
        TrackApi trackApi = retrofit.create(TrackApi.class);
        Call<MBaseResultObject<String>> call = trackApi.queryLatestPoint(getHeaders(), queryReq);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, queryReq) {
            @Override
            public Object getData(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailedWhat(int type, String code) {
                // Type is ignored; success is always 100, failure always 101.
                return super.getFailedWhat(101, code);
            }

            @Override
            public int getSuccessWhat(int type) {
                return super.getSuccessWhat(100);
            }
        });
    }
}
