/*
 * Requests laboratory test reports for a patient: a single report when an id is given, or all of
 * them otherwise. The request object is created once in initRequest with the assayList service,
 * filled by setVerifyParams, and posted by onRequest through CheckApi.verifyReports. The callback
 * returns the body's list of CheckReportResult entries.
 */
package mhos.net.manager.check;

import com.common.net.listener.RequestListener;

import mhos.net.api.check.CheckApi;
import mhos.net.req.check.CheckReportReq;
import mhos.net.res.check.CheckReportResult;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检验报告：一份或病人的全部
 */
public class VerifyListManager extends ApiRequest {
    /**
     * Holds the service name and query fields between setVerifyParams and the send.
     */
    private CheckReportReq req;

    public VerifyListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CheckReportReq();
        req.service = "smarthos.yygh.ApiReportService.assayList";
        setRequest(req);
    }

    /**
     * @param hosId    医院id
     * @param hosPatid 病人在医院的id
     * @param id       报告id，空为病人的全部报告
     */
    public void setVerifyParams(String hosId, String hosPatid, String id) {
        req.hosId = hosId;
        req.hosPatid = hosPatid;
        req.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(CheckApi.class)
                .verifyReports(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<CheckReportResult>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<CheckReportResult>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The fixed 300 replaces the incoming code before the base callback
                        // handles it, and the failure path likewise always uses 301.
                        return super.getSuccessCode(300);
                    }

                    @Override
                    public int getFailureCode(int code, String errorCode) {
                        return super.getFailureCode(301, errorCode);
                    }
                });
    }
}
