/*
 * Fetches a patient's registration orders. initRequest creates and registers an OrderNumberReq,
 * and setPatData sets the hospital and patient id on it. onRequest posts it through
 * OrderApi.orders, the same call used to look up a single order, and returns the body's list of
 * GhBespeakList entries. No success or failure code is overridden, so the base callback's own
 * codes apply.
 */
package mhos.net.manager.order;

import com.common.net.listener.RequestListener;

import mhos.net.req.order.OrderNumberReq;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的挂号列表
 * smarthos.yygh.apiOrderService.orderList
 */
public class OrderListManager extends ApiRequest {
    private OrderNumberReq req;

    public OrderListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new OrderNumberReq();
        setRequest(req);
    }

    /**
     * @param hosCode 医院（null：全部医院）
     * @param userPatId 用户id
     */
    public void setPatData(String hosCode, String userPatId) {
        // Passing null for hosCode leaves hosId null, which the parameter doc says asks for orders
        // from all hospitals.
        req.hosId = hosCode;
        req.patid = userPatId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<GhBespeakList>> call = retrofit.create(OrderApi.class).orders(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<GhBespeakList>> response) {
                return response.body().list;
            }
        });
    }
}
