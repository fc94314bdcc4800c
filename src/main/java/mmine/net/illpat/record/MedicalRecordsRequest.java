/*
 * Posts a MedicalRecordsReq for one patient id and hands the resulting list to the listener.
 * initRequest builds a fresh body and registers it, setCompatId fills it, and onRequest sends it
 * through the nested Retrofit interface. The callback returns the body's list and reports success
 * as 3 and failure as 4.
 */
package mmine.net.illpat.record;

import com.common.net.listener.RequestListener;

import java.util.Map;

import mmine.net.req.records.MedicalRecordsReq;
import mmine.net.res.record.MedicalRecordDetailsRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 就诊人的就诊记录列表（3 列表，4 失败）
 */
public class MedicalRecordsRequest extends ApiRequest {

    private MedicalRecordsReq req;

    public MedicalRecordsRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MedicalRecordsReq();
        setRequest(req);
    }

    public void setCompatId(String compatId) {
        // req is null until initRequest has run, so this call must come after it.
        req.compatId = compatId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(RecordsApi.class).getRecords(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<MedicalRecordDetailsRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MedicalRecordDetailsRes>> response) {
                        // Returns the wrapper's list field rather than obj; a null body throws
                        // here.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The server's code is ignored: every success is reported as 3 and every
                        // failure as 4.
                        return super.getSuccessCode(3);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(4, msg);
                    }
                });
    }

    interface RecordsApi {
        @POST("./")
        Call<MBaseResultObject<MedicalRecordDetailsRes>> getRecords(@HeaderMap Map<String, String> headerMap, @Body MedicalRecordsReq req);
    }
}
