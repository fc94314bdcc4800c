/*
 * Asks the track service for an entity's latest point. initRequest creates the query body,
 * setEntityName fills its parameters and endpoint URL, and onRequest posts it through TrackApi.
 * The listener gets code 100 on success or 101 on failure.
 */
package com.galnonix.net.track;

import com.galnonix.net.req.ParamsReq;
import com.galnonix.net.req.QueryLocationReq;
import com.common.net.listener.RequestListener;

import java.util.TimeZone;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LatestPointRequest extends ApiRequest {

    private QueryLocationReq queryReq;

    public LatestPointRequest(RequestListener apiIF) {
        super(apiIF);
    }

    @Override
    protected void initRequest() {
        queryReq = new QueryLocationReq();
        setRequest(queryReq);
    }

    /**
     * Writes into queryReq, so it depends on initRequest having created it.
     */
    public void setEntityName(String entity_name) {
        ParamsReq reqParams = new ParamsReq();
        reqParams.entity_name = entity_name;
        long currentTime = System.currentTimeMillis();
        // 起止时间，单位秒
        long zoneOffset = TimeZone.getDefault().getOffset(currentTime);
        // This is local midnight today in epoch seconds. At UTC+8 the offset is 28,800,000 ms:
        // shifting now by it, flooring to a multiple of 86,400,000 ms and shifting back gives
        // 16:00 UTC of the previous UTC day, which is then divided by 1000.
        reqParams.start_time = (((currentTime + zoneOffset) / 86400000L) * 86400000L - zoneOffset) / 1000;
        reqParams.end_time = currentTime / 1000;
        queryReq.params = reqParams;

        queryReq.requestUrl = "http://yingyan.baidu.com/api/v3/track/getlatestpoint";

    }

    @Override
    protected void onRequest(Retrofit retrofit, String s) {
        TrackApi trackApi = retrofit.create(TrackApi.class);
        Call<MBaseResultObject<String>> call = trackApi.queryLatestPoint(getHeaders(), queryReq);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, queryReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                // Hands the listener only the wrapper's obj string.
                return response.body().obj;
            }

            @Override
            public int getFailureCode(int type, String code) {
                return super.getFailureCode(101, code);
            }

            @Override
            public int getSuccessCode(int type) {
                return super.getSuccessCode(100);
            }
        });
    }
}
