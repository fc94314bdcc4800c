/*
 * Fetches one record's details. initRequest builds and registers a ConMedicalRecordDetailsReq,
 * setRecordId fills its id, and onRequest posts it through MedicalRecordApi. The body's obj is
 * returned, with success code 1 and failure code 2.
 */
package mmine.net.illpat.record;

import com.common.net.listener.RequestListener;

import mmine.net.req.records.ConMedicalRecordDetailsReq;
import mmine.net.res.record.MedicalRecordDetailsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取病历详情接口
 */
public class MedicalRecordDetailsRequest extends ApiRequest {

    private ConMedicalRecordDetailsReq req;

    public MedicalRecordDetailsRequest(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new ConMedicalRecordDetailsReq();
        setRequest(req);
    }

    /**
     * Needs initRequest to have run, since req is created there; it writes into the request object
     * already registered.
     */
    public void setRecordId(String recordId) {
        req.id = recordId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String method) {
        retrofit.create(MedicalRecordApi.class)
                .getDetails(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<MedicalRecordDetailsRes>>(this, req, method) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MedicalRecordDetailsRes>> response) {
                        return response.body().obj;
                    }

            @Override
            public int getSuccessCode(int code) {
                // Any incoming code is replaced by 1; failures likewise report 2 with the given
                // message.
                return super.getSuccessCode(1);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(2, message);
            }
        });
    }
}
