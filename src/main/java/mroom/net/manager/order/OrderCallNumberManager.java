/*
 * Fetches queue-calling status for a set of orders. initRequest builds the request with the
 * call-number service and setOrderIds attaches the ids. onRequest posts it through
 * ApiMRoom.orders, the same endpoint the order list uses, so only the service field selects the
 * operation. Success hands back the response list as 900 and failure as 901.
 */
package mroom.net.manager.order;

import com.common.net.listener.RequestListener;

import java.util.ArrayList;

import mroom.net.res.order.GhBespeakList;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.order.MRoomOrderReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 就诊订单的叫号：成功 900（订单叫号列表），失败 901
 */
public class OrderCallNumberManager extends ApiRequest {

    private MRoomOrderReq req;

    public OrderCallNumberManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MRoomOrderReq();
        req.service = "smarthos.wlmz.order.callnumber";
        setRequest(req);
    }

    public void setOrderIds(ArrayList<String> orderIds) {
        // Keeps a reference to the caller's list, so later changes to that list are seen by the
        // request object.
        req.orderIds = orderIds;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).orders(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<GhBespeakList>> response) {
                // The orders come from the result's list field, not from obj.
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                return 900;
            }

            @Override
            public int getFailureCode(int code, String errorCode) {
                return 901;
            }
        });
    }
}
