/*
 * Looks up an inpatient's stays. initRequest creates the HospitalizedReq body, setIdentity fills
 * it, and onRequest posts it through HospitalizedApi.fetchHospitalized, returning the response's
 * list of Hzzyxx entries.
 */
package mhos.net.api.hospitalized;

import com.common.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedReq;
import mhos.net.res.hospitalized.Hzzyxx;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 住院查询
 */

public class HospitalizedRequest extends ApiRequest {
    private HospitalizedReq request;

    public HospitalizedRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedReq();
        setRequest(request);
    }

    /**
     * 设置查询条件
     */
    public void setIdentity(String hosid, String number, String type) {
        // Unlike the other inpatient requests, this one puts the hospital id only into orgid and
        // the number only into idcard.
        request.orgid = hosid;
        request.idcard = number;
        request.idcardtype = type;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(HospitalizedApi.class)
                .fetchHospitalized(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<Hzzyxx>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<Hzzyxx>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int errcode) {
                        // Success reaches the base method as 900, regardless of errcode.
                        return super.getSuccessCode(900);
                    }

                    @Override
                    public int getFailureCode(int errcode, String errtxt) {
                        // A failure with errtxt "1" is reported as 900, the success code, and any
                        // other errtxt as 901. errtxt itself is passed on unchanged.
                        return super.getFailureCode("1".equals(errtxt) ? 900 : 901, errtxt);
                    }
                });
    }
}
