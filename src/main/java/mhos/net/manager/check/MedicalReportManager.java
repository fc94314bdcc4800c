/*
 * Requests physical examination reports for a patient, either one report or the whole set.
 * initRequest creates a CheckReportReq tagged with the medicalList service and registers it.
 * setMedicalParams writes the hospital, patient and report id into that object, and onRequest
 * posts it through the nested MedicalApi. The callback hands back the body's list and leaves the
 * success and failure codes to the base callback.
 */
package mhos.net.manager.check;

import com.common.net.listener.RequestListener;

import java.util.Map;

import mhos.net.req.check.CheckReportReq;
import mhos.net.res.check.MedicalReportRes;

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
 * 体检报告：一份或病人的全部（300 列表，301 失败）
 */
public class MedicalReportManager extends ApiRequest {
    private CheckReportReq req;

    public MedicalReportManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CheckReportReq();
        req.service = "smarthos.yygh.ApiReportService.medicalList";
        setRequest(req);
    }

    /**
     * @param hosId    医院id
     * @param hosPatid 病人在医院的id
     * @param id       报告id，空为病人的全部报告
     */
    public void setMedicalParams(String hosId, String hosPatid, String id) {
        req.hosId = hosId;
        req.hosPatid = hosPatid;
        req.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(MedicalApi.class).medicalReports(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<MedicalReportRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MedicalReportRes>> response) {
                        return response.body().list;
                    }
                });
    }

    /**
     * The relative path "./" resolves against the Retrofit base URL, so these services share one
     * endpoint and the body's service field picks the operation.
     */
    interface MedicalApi {
        @POST("./")
        Call<MBaseResultObject<MedicalReportRes>> medicalReports(@HeaderMap Map<String, String> headers, @Body CheckReportReq req);
    }
}
