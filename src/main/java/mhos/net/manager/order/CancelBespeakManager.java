/*
 * Cancels a booked registration order. initRequest creates an OrderActionReq tagged with the
 * cancel service. Callers can fill every order field through setCancelData and then send the
 * request themselves. Or they can call cancel with just the order id, which sets it and starts the
 * request at once. onRequest posts the object through OrderApi.action and maps the outcome to 2328
 * on success and 1327 on failure.
 */
package mhos.net.manager.order;

import com.common.net.listener.RequestListener;

import mhos.net.req.order.OrderActionReq;
import mhos.net.res.order.PrePayMentXx;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 取消预约挂号：成功2328，失败1327
 * smarthos.yygh.apiOrderService.cancel
 */
public class CancelBespeakManager extends ApiRequest {
    private OrderActionReq req;

    public CancelBespeakManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new OrderActionReq();
        req.service = "smarthos.yygh.apiOrderService.cancel";
        setRequest(req);
    }

    public void setCancelData(String orgid, String patid, String orderid, String qhmm, String numdate) {
        req.orgid = orgid;
        req.patid = patid;
        req.orderid = orderid;
        req.qhmm = qhmm;
        req.numdate = numdate;
    }

    /**
     * 取消
     *
     * @param orderid 预约挂号id
     */
    public void cancel(String orderid) {
        // Only orderid is overwritten; any fields from an earlier setCancelData call stay in the
        // shared request.
        req.orderid = orderid;
        request();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<PrePayMentXx>> call = retrofit.create(OrderApi.class).action(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<PrePayMentXx>>(this, req) {
            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(2328);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(1327, msg);
            }
        });
    }
}
