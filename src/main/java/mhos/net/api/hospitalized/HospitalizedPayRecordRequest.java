/*
 * Queries an inpatient's payment records. initRequest creates the HospitalizedpPayRecordReq body,
 * setRecordQuery fills it, and onRequest posts it through HospitalizedApi.fetchPayRecord,
 * returning the single obj of the response.
 */
package mhos.net.api.hospitalized;

import com.common.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedpPayRecordReq;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 住院支付记录
 */

public class HospitalizedPayRecordRequest extends ApiRequest {
    private HospitalizedpPayRecordReq request;

    public HospitalizedPayRecordRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpPayRecordReq();
        setRequest(request);
    }

    /**
     * 设置查询的条件
     */
    public void setRecordQuery(String hosid, String patientidentitycardnumber, String idcard, String idcardtype) {
        // The hospital id is written to both orgid and hosid, so the two fields always match after
        // this call.
        request.orgid = hosid;
        request.hosid = hosid;

        // Here patientidentitycardnumber and idcard are separate arguments, unlike the pay and
        // price requests, which copy one number into both fields.
        request.patientidentitycardnumber = patientidentitycardnumber;

        request.idcard = idcard;
        request.idcardtype = idcardtype;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(HospitalizedApi.class)
                .fetchPayRecord(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HospitalizedPayRecordRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<HospitalizedPayRecordRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
