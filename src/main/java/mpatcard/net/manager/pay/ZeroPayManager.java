/*
 * Submits payment for an order whose amount is zero. initRequest creates a ZeroPayReq, whose
 * constructor already sets the service. setParams fills in the order type and id, and the
 * inherited request sends it through ZeroPayApi. The body's untyped obj reaches the listener under
 * 1328, and a failure under 1327.
 */
package mpatcard.net.manager.pay;

import com.common.net.listener.RequestListener;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mpatcard.net.req.pay.ZeroPayReq;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 零元订单直接支付（1328 成功，1327 失败）
 */
public class ZeroPayManager extends ApiRequest {

    private ZeroPayReq req;

    public ZeroPayManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ZeroPayReq();
        setRequest(req);
    }

    /**
     * Overwrites both fields on each call, so the same manager can pay another order.
     */
    public void setParams(String orderType, String orderId) {
        req.orderType = orderType;
        req.orderId = orderId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ZeroPayApi.class).pay(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<Object>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<Object>> response) {
                        // obj is typed only as Object and is passed on without being read here.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The server's code is not used: 1328 for success, 1327 for failure.
                        return super.getSuccessCode(1328);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(1327, msg);
                    }
                });
    }

    interface ZeroPayApi {
        @POST("./")
        Call<MBaseResultObject<Object>> pay(@HeaderMap Map<String, String> headerMap, @Body ZeroPayReq req);
    }
}
