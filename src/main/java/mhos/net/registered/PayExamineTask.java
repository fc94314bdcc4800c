/*
 * Checks a booking payment. initRequest creates a HospitalRegistrationReq, fillRegistrationParams
 * sets the organisation, order id and pay type, and onRequest posts it through
 * RegisteredApi.fetchHospitalRegistration.
 */
package mhos.net.registered;

import mhos.net.req.registered.HospitalRegistrationReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约挂号
 * 支付检验
 */
public class PayExamineTask extends ApiRequest {
    private HospitalRegistrationReq registrationReq;

    public PayExamineTask(com.common.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        registrationReq = new HospitalRegistrationReq();
        setRequest(registrationReq);
    }


    /**
     * @param orgId 机构id
     * @param ddid  订单id
     * @param pay   支付类型
     */
    public void fillRegistrationParams(String orgId, String ddid, boolean pay) {
        registrationReq.orgid = orgId;
        registrationReq.ddid = ddid;
        // How the boolean becomes a pay type is left to the request class.
        registrationReq.setPayType(pay);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class)
                .fetchHospitalRegistration(getHeaders(), registrationReq)
                .enqueue(new ApiCallback<PayEaxmineRes>(this, registrationReq, tag) {
                    @Override
                    public Object getObject(Response<PayEaxmineRes> response) {
                        return response.body();
                    }
                });
    }

}
