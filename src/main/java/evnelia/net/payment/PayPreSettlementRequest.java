/*
 * Requests a pre-settlement for a recipe through PaymentApi. initRequest creates an ApplyPayReq
 * and registers it, and configurePreSettlement fills the service, the fixed hosId and the order
 * and patient ids. onRequest posts it and passes the obj part of the reply on, with codes 108 for
 * success and 110 for failure.
 */
package evnelia.net.payment;

import com.common.net.listener.RequestListener;

import evnelia.net.req.payment.ApplyPayReq;
import evnelia.net.res.payment.PayPreClearRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：处方支付预结算
 */

public class PayPreSettlementRequest extends ApiRequest {
    private ApplyPayReq request;
    public PayPreSettlementRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request=new ApplyPayReq();
        setRequest(request);
    }

    /**
     * Writes into the body from initRequest, so it must be called after that.
     */
    public void configurePreSettlement(String ddId, String patId, String patvisitId, boolean isChoose, Integer postNum){
        request.service="smarthos.yygh.ApiAddRecipeService.addRecipePayPreSettlement";
        request.hosId="089802";
        // The ddId argument is stored in orderNo, not in a ddid field.
        request.orderNo=ddId;
        request.patid=patId;
        request.patvisitid=patvisitId;
        // Only when isChoose is true is isfrying set to "1" and postNum copied. Otherwise both
        // keep whatever the body already holds, and postNum may be null either way.
        if(isChoose){
            request.isfrying="1";
            request.postNum=postNum;
        }
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PaymentApi.class).payPreSettlement(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<PayPreClearRes>>(this,request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<PayPreClearRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(108);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(110, message);
            }
        });
    }
}
