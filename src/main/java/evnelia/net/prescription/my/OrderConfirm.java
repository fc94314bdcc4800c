/*
 * Confirms one prescription order. setOrderId writes the id into the OrderConfirReq built by
 * initRequest, onRequest sends it through PrescriptionApi.orderConfirm, and the callback returns
 * the RecipeOrderRes found in obj.
 */
package evnelia.net.prescription.my;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.req.prescriptions.my.OrderConfirReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.net.res.prescriptions.my.MyPresCountRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 确认处方订单
 */
public class OrderConfirm extends ApiRequest {

    /**
     * Registered with setRequest, so the object that is sent is the same one setOrderId changes.
     */
    private OrderConfirReq request;

    public OrderConfirm(RequestListener cxt) {
        super(cxt);
    }

    @Override
    protected void initRequest() {
        request = new OrderConfirReq();
        setRequest(request);
    }

    /**
     * Must run after initRequest has created the request; the order id is the only field this
     * class sets.
     */
    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).orderConfirm(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<RecipeOrderRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<RecipeOrderRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Codes are fixed at 127 and 128 whatever the server returned, the same
                        // pair used by NoHandleOrderCount and OrderDeliver.
                        return super.getSuccessCode(127);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(128, msg);
                    }
                });
    }
}
