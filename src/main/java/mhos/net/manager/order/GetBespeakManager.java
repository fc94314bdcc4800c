/*
 * Looks up a single registration order for a patient. initRequest creates an OrderNumberReq and
 * registers it, and this class never assigns a service on it. setReqData maps the caller's names
 * onto the request fields: userPatId becomes patid, jzlsh becomes orderid and code becomes id.
 * onRequest posts through OrderApi.orders and returns the body's list, with 2228 on success and
 * 2227 on failure.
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
 * 查询单个挂号订单：成功2228（列表），失败2227
 */
public class GetBespeakManager extends ApiRequest {
    private OrderNumberReq req;

    public GetBespeakManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new OrderNumberReq();
        setRequest(req);
    }

    /**
     * @param hosId 医院
     * @param userPatId 用户id
     * @param jzlsh 预约挂号id
     * @param code 当日挂号id
     */
    public void setReqData(String hosId, String userPatId, String jzlsh, String code) {
        req.hosId = hosId;
        req.patid = userPatId;
        // A booked-order id and a same-day id go into separate fields, orderid and id.
        req.orderid = jzlsh;
        req.id = code;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<GhBespeakList>> call = retrofit.create(OrderApi.class).orders(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<GhBespeakList>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(2228);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2227, msg);
            }
        });
    }
}
