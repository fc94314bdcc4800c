/*
 * Requests examination reports for a patient at one hospital, either one report or all of them.
 * initRequest builds a CheckReportReq tagged with the inspectList service and registers it through
 * setRequest. setExamineParams then fills that same object, so it can only run after initRequest
 * has created it and must run before the request is sent. onRequest posts the object through
 * CheckApi.examineReports, and the callback returns the body's list, reporting 706 on success and
 * 708 on failure.
 */
package mhos.net.manager.check;

import com.common.net.listener.RequestListener;

import mhos.net.api.check.CheckApi;
import mhos.net.req.check.CheckReportReq;
import mhos.net.res.check.TestReportResult;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查报告：一份或病人的全部
 */
public class ExamineDetailManager extends ApiRequest {
    /**
     * Created in initRequest and reused for every send, so parameters set earlier stay until they
     * are overwritten.
     */
    private CheckReportReq req;

    public ExamineDetailManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CheckReportReq();
        req.service = "smarthos.yygh.ApiReportService.inspectList";
        setRequest(req);
    }

    /**
     * @param hosId    医院id
     * @param hosPatid 病人在医院的id
     * @param id       报告id，空为病人的全部报告
     */
    public void setExamineParams(String hosId, String hosPatid, String id) {
        req.hosId = hosId;
        req.hosPatid = hosPatid;
        req.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(CheckApi.class)
                .examineReports(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<TestReportResult>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<TestReportResult>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(706);
                    }

                    @Override
                    public int getFailureCode(int code, String errorCode) {
                        return super.getFailureCode(708, errorCode);
                    }
                });
    }
}
