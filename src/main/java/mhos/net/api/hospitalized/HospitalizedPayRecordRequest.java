package mhos.net.api.hospitalized;

import com.net.common.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedpPayRecordReq;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.ApiRequest;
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
    protected void init() {
        request = new HospitalizedpPayRecordReq();
        bind(request);
    }

    /**
     * 设置查询的条件
     */
    public void setRecordQuery(String hosid, String patientidentitycardnumber, String idcard, String idcardtype) {
        request.orgid = hosid;
        request.hosid = hosid;

        request.patientidentitycardnumber = patientidentitycardnumber;

        request.idcard = idcard;
        request.idcardtype = idcardtype;
    }

    @Override
    protected void execute(Retrofit retrofit, String key) {
        retrofit.create(HospitalizedApi.class)
                .fetchPayRecord(headers(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HospitalizedPayRecordRes>>(this, request) {
                    @Override
                    public Object parse(Response<MBaseResultObject<HospitalizedPayRecordRes>> response) {
                        // Only the single obj of the result is returned.
                        return response.body().obj;
                    }
                });
    }
}
