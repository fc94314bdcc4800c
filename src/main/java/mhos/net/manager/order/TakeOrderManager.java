/*
 * Takes the number for a booked registration, which the service treats as a pre-settlement, and
 * returns its payment info. initRequest creates an OrderActionReq with the take service.
 * setBespeak copies the order's organisation, patient, order id, pickup password and visit date
 * from a GhBespeakList into it. onRequest posts through OrderApi.action and hands back the body's
 * single obj rather than a list, with 189 on success and 190 on failure.
 */
package mhos.net.manager.order;

import com.common.net.listener.RequestListener;

import mhos.net.req.order.OrderActionReq;
import mhos.net.res.order.PrePayMentXx;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约取号（取号预结算）：成功189（PrePayMentXx），失败190
 * smarthos.yygh.apiOrderService.take
 */
public class TakeOrderManager extends ApiRequest {
    private OrderActionReq req;

    public TakeOrderManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new OrderActionReq();
        req.service = "smarthos.yygh.apiOrderService.take";
        setRequest(req);
    }

    public void setBespeak(GhBespeakList bespeak) {
        // Copies five fields straight from the order; the same-day id field is never set here, so
        // it keeps its earlier value.
        req.orgid = bespeak.orgid;
        req.patid = bespeak.patid;
        req.orderid = bespeak.orderid;
        req.qhmm = bespeak.qhmm;
        req.numdate = bespeak.numdate;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<PrePayMentXx>> call = retrofit.create(OrderApi.class).action(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<PrePayMentXx>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<PrePayMentXx>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(189);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(190, msg);
            }
        });
    }
}
