/*
 * Places a booking order. initRequest creates the order request, setOrderParams fills in the
 * patient and visit fields and picks the backend service by booking type, and onRequest posts the
 * request through RegisteredApi.fetchOrder. The reply's obj is returned as the result, and the
 * fixed codes 100 and 101 are reported.
 */
package mhos.net.registered;

import mhos.net.req.registered.OrderReq;
import mhos.net.res.registered.BookOrderVo;

import modulebase.util.other.LogUtil;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约挂号，在线预挂
 * 当天跟普通的api不一样。
 */
public class BookOrderTask extends ApiRequest {
    private OrderReq orderReq;

    public BookOrderTask(com.common.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        orderReq = new OrderReq();
        setRequest(orderReq);
    }

    /**
     * @param type   数据类型 1 当天挂 2 普通挂
     * @param numid  预约详情中的号码id
     * @param orgid  预约详情中的机构id
     * @param patid  预约详情中的患者id
     * @param vistid 预约详情中的就诊id
     * @param jzkh   预约详情中的就诊卡号
     */
    public void setOrderParams(int type, String numid, String orgid, String patid, String vistid, String jzkh) {
        orderReq.orgid = orgid;
        orderReq.patid = patid;
        orderReq.patvisitid = vistid;
        orderReq.jzkh = jzkh;
        // Type 1 selects prePayment and stores the number id in numid. Type 2 selects register and
        // stores it in patnumid instead. Any other type sets only the four shared fields above, so
        // this method leaves service and both number fields untouched.
        if (type == 1) {
            orderReq.service = "smarthos.yygh.apiOrderService.prePayment";
            orderReq.numid = numid;
            LogUtil.log("当天挂号", "==============");
        }
        if (type == 2) {
            orderReq.service = "smarthos.yygh.apiOrderService.register";
            orderReq.patnumid = numid;
            LogUtil.log("普通挂号", "==============");
        }

    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class)
                .fetchOrder(getHeaders(), orderReq)
                .enqueue(new ApiCallback<MBaseResultObject<BookOrderVo>>(this, orderReq) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<BookOrderVo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(101, msg);
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The received code is ignored: 100 is always passed on for success and
                        // 101 for failure.
                        return super.getSuccessCode(100);
                    }
                });
    }



}
