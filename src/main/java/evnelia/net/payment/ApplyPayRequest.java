/*
 * Starts a payment for either an order or a recipe through PaymentApi. After initRequest creates
 * the ApplyPayReq, a caller picks configureOrderPay or configureRecipePay and calls
 * configurePayType, all on that shared object, before onRequest posts it. The reply is read as
 * ApplyPayRes directly rather than inside an MBaseResultObject.
 */
package evnelia.net.payment;

import android.text.TextUtils;

import com.common.net.listener.RequestListener;

import evnelia.net.req.payment.ApplyPayReq;
import evnelia.net.res.payment.ApplyPayRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：申请支付
 */

public class ApplyPayRequest extends ApiRequest {
    private ApplyPayReq request;
    public ApplyPayRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request=new ApplyPayReq();
        setRequest(request);
    }


    /**
     * 订单支付
     */
    public void configureOrderPay(String orderId){
        request.service="smarthos.recipe.order.pay";
        // hosId is not touched here, so getObject takes the obj branch unless hosId already holds
        // the recipe literal.
        request.orderId=orderId;
    }

    /**
     * 处方支付，使用固定的 hosId
     */
    public void configureRecipePay(String ddid){
        request.service="smarthos.yygh.ApiAddRecipeService.pay";
        request.hosId="089802";
        request.ddid=ddid;
    }

    public void configurePayType(boolean isWXPay){
        request.setPayType(isWXPay);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PaymentApi.class).applyPay(getHeaders(), request).enqueue(new ApiCallback<ApplyPayRes>(this,request,tag) {
            @Override
            public Object getObject(Response<ApplyPayRes> response) {
                // The branch keys on hosId, and only configureRecipePay in this class writes this
                // literal. For example, configureRecipePay("a") yields keyword, while
                // configureOrderPay("b") alone yields obj.
                if(TextUtils.equals(request.hosId,"089802")){
                    //处方支付返回 keyword
                    return response.body().keyword;
                }else {
                    return response.body().obj;
                }
            }

            @Override
            public int getSuccessCode(int code) {
                // Codes are fixed: 100 on success and 101 on failure, with the server message
                // kept.
                return super.getSuccessCode(100);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(101, message);
            }
        });
    }
}
