/*
 * Starts a payment for an inpatient stay. initRequest creates the HospitalizedpPayReq body,
 * setPayInfo and setPayAmount fill it, and onRequest posts it through HospitalizedApi.fetchPay.
 * The callback returns the whole PayEaxmineRes body, because that endpoint has no result wrapper.
 */
package mhos.net.api.hospitalized;

import com.common.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedpPayReq;
import mhos.net.res.pay.PayEaxmineRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;

/**
 * 住院支付
 */

public class HospitalizedPayRequest extends ApiRequest {
    private HospitalizedpPayReq request;

    public HospitalizedPayRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpPayReq();
        setRequest(request);
    }

    /**
     * Several inputs go into two fields each: hosid into orgid and hosid, the identity number into
     * idcard and patientidentitycardnumber, and patientcode into patvisitid and patientcode.
     * patientid alone fills patid.
     */
    public void setPayInfo(String hosid, String patientid, String patientcode,
                           String patientidentitycardnumber, String idcardtype,
                           String inhospitalrecordnumber) {
        request.orgid = hosid;
        request.hosid = hosid;

        request.idcard = patientidentitycardnumber;
        request.patientidentitycardnumber = patientidentitycardnumber;

        request.idcardtype = idcardtype;
        request.inhospitalrecordnumber = inhospitalrecordnumber;

        request.patid = patientid;
        request.patvisitid = patientcode;
        request.patientcode = patientcode;
    }

    /**
     * setPayType gets the isAlipay flag first; the amount is stored as the given string.
     */
    public void setPayAmount(String payamount, boolean isAlipay) {
        request.setPayType(isAlipay);
        request.payamount = payamount;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(HospitalizedApi.class)
                .fetchPay(getHeaders(), request)
                .enqueue(new ApiCallback<PayEaxmineRes>(this, request, key) {
                    @Override
                    public Object getObject(Response<PayEaxmineRes> response) {
                        return response.body();
                    }
                });
    }
}
