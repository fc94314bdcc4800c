/*
 * Submits shipping for a prescription order. Callers fill one OrderDeliverReq in two steps,
 * setDeliveryInfo for the recipient and setLogisticsInfo for the carrier and fee, before onRequest
 * posts it through PrescriptionApi.orderDeliver. The callback returns the RecipeOrderRes in obj.
 * The two setters write separate fields, so they can be called in either order, but both depend on
 * initRequest having run.
 */
package evnelia.net.prescription.my;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.req.prescriptions.my.OrderDeliverReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 发货
 */
public class OrderDeliver extends ApiRequest {


    private OrderDeliverReq request;

    public OrderDeliver(RequestListener cxt) {
        super(cxt);
    }

    @Override
    protected void initRequest() {
        request = new OrderDeliverReq();
        setRequest(request);
    }


    /**
     * The phone argument goes into mobile and isChecked into decocting, so the request field names
     * differ from the parameter names.
     */
    public void setDeliveryInfo(String orderId, String areaCode, String address, String name, String phone, boolean isChecked) {
        request.orderId = orderId;
        request.areaCode = areaCode;
        request.address = address;
        request.name = name;
        request.mobile = phone;
        request.decocting = isChecked;
    }

    /**
     * The price is kept as the String it was given; nothing here parses or checks it.
     */
    public void setLogisticsInfo(String logistics, String logisticsPrice) {
        request.logistics = logistics;
        request.logisticsPrice = logisticsPrice;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).orderDeliver(getHeaders(),request)
                .enqueue(new ApiCallback<MBaseResultObject<RecipeOrderRes>>(this,request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<RecipeOrderRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public  int getSuccessCode(int code){
                        // The fixed codes 127 and 128 replace whatever code arrives.
                        return super.getSuccessCode(127);
                    }

                    @Override
                    public  int getFailureCode(int code,String msg){
                        return super.getFailureCode(128,msg);
                    }
                });
    }
}
