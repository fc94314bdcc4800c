/*
 * Loads a paged list of exam centres. initRequest creates the ExaMeDataReq body, markInspect or
 * markCheck sets its type filter, and onRequest posts it through ExamApi.fetchExamMeData. The
 * callback saves the response's page info on this request and returns its list. Success and
 * failure are reported with fixed codes.
 */
package mhos.net.api.exam;

import com.common.net.listener.RequestListener;

import mhos.net.req.exa.ExaMeDataReq;
import mhos.net.res.exa.ExamDataRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 体检中心列表
 */

public class ExamMeRequest extends ApiPageRequest {
    private ExaMeDataReq request;

    public ExamMeRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new ExaMeDataReq();
        setRequest(request);
    }

    /**
     * 查询条件
     */
    public void markInspect() {
        // Both mark methods write the same field, so whichever runs last decides the type. If
        // neither is called, type keeps whatever ExaMeDataReq starts with.
        request.type = "INSPECT";
    }

    /**
     * 查询条件
     */
    public void markCheck() {
        request.type = "CHECK";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(ExamApi.class)
                .fetchExamMeData(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ExamDataRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ExamDataRes>> response) {
                        MBaseResultObject<ExamDataRes> result = response.body();
                        // Unlike the detail request, this one returns the list field, after the
                        // page info is stored.
                        ExamMeRequest.this.setPage(result.page);
                        return result.list;
                    }

                    @Override
                    public int getSuccessCode(int errcode) {
                        // Reports the fixed code 500 on success and 501 on failure, ignoring
                        // errcode and errtxt.
                        return 500;
                    }

                    @Override
                    public int getFailureCode(int errcode, String errtxt) {
                        return 501;
                    }
                });
    }
}
