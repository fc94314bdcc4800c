/*
 * Checks a patient in for an order. initRequest creates the sign-in request and setOrderId puts
 * the order id into ddid. onRequest posts it through ApiMRoom.orderAction, the endpoint cancelling
 * also uses. Results map to 228 on success and 227 on failure.
 */
package mroom.net.manager.order;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.order.MRoomOrderReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 签到：成功 228，失败 227
 */
public class OrderSignManager extends ApiRequest {

    private MRoomOrderReq req;

    public OrderSignManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MRoomOrderReq();
        req.service = "smarthos.wlmz.order.sign";
        setRequest(req);
    }

    public void setOrderId(String orderId) {
        // The id goes into ddid, the same field the cancel and prepay requests use for the order.
        req.ddid = orderId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).orderAction(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<Object>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<Object>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                // Here the success code is one above the failure code: 228 against 227.
                return 228;
            }

            @Override
            public int getFailureCode(int code, String errorCode) {
                return 227;
            }
        });
    }
}
