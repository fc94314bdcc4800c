/*
 * Loads an inpatient's cost list for one day. initRequest creates the HospitalizedpRriceReq body,
 * setPriceQuery fills the identity fields and sets the date to today, and setCostDate can override
 * that date. onRequest then posts it through HospitalizedApi.fetchPrice and returns the response's
 * obj.
 */
package mhos.net.api.hospitalized;

import java.util.Date;

import com.library.baseui.util.date.DateUtil;
import com.common.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedpRriceReq;
import mhos.net.res.hospitalized.HospitalizedPriceRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 住院清单
 * 未选定某一条住院记录前的花费
 */

public class HospitalizedPriceRequest extends ApiRequest {
    private HospitalizedpRriceReq request;

    public HospitalizedPriceRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpRriceReq();
        setRequest(request);
    }

    /**
     * hosid fills both orgid and hosid, and idcard fills both idcard and
     * patientidentitycardnumber.
     */
    public void setPriceQuery(String hosid, String idcard, String idcardtype) {
        request.orgid = hosid;
        request.hosid = hosid;

        request.patientidentitycardnumber = idcard;
        request.idcardtype = idcardtype;

        request.idcard = idcard;

        // Each call resets costdate to the current time formatted with DateUtil.FORMAT_DATE, so to
        // query another date setCostDate must come after this method.
        String time = DateUtil.format(new Date(), DateUtil.FORMAT_DATE);
        setCostDate(time);
    }

    public void setCostDate(String costdate) {
        request.costdate = costdate;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(HospitalizedApi.class)
                .fetchPrice(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HospitalizedPriceRes>>(this, request, request.costdate) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<HospitalizedPriceRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int errcode) {
                        // Every success reaches the base method as 903, whatever errcode was.
                        return super.getSuccessCode(903);
                    }

                    @Override
                    public int getFailureCode(int errcode, String errtxt) {
                        // A failure whose errtxt is exactly "1" maps to 903, the same code as
                        // success. Any other errtxt, null included, maps to 904. For example,
                        // errtxt "1" gives 903 and "timeout" gives 904.
                        return super.getFailureCode("1".equals(errtxt) ? 903 : 904, errtxt);
                    }
                });
    }
}
