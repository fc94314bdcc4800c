/*
 * Fetches the item-by-item results of one lab test, keyed by its test sheet number and hospital.
 * initRequest prepares a CheckReportReq with the assayDetail service. setReportParams fills only
 * assayno and hosId and leaves hosPatid and id untouched. onRequest posts through
 * CheckApi.verifyItems and returns the body's list of VerifyItemRes rows, reporting 2328 on
 * success and 2327 on failure.
 */
package mhos.net.manager.check;

import com.common.net.listener.RequestListener;

import mhos.net.api.check.CheckApi;
import mhos.net.req.check.CheckReportReq;
import mhos.net.res.check.VerifyItemRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检验明细
 */
public class VerifyReportManager extends ApiRequest {
    private CheckReportReq req;

    public VerifyReportManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CheckReportReq();
        req.service = "smarthos.yygh.ApiReportService.assayDetail";
        setRequest(req);
    }

    /**
     * @param assayno 检验单号
     * @param hosId   医院id
     */
    public void setReportParams(String assayno, String hosId) {
        req.assayno = assayno;
        req.hosId = hosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(CheckApi.class)
                .verifyItems(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<VerifyItemRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<VerifyItemRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is ignored and the fixed 2328 is handed to the base
                        // callback; the failure path does the same with 2327.
                        return super.getSuccessCode(2328);
                    }

                    @Override
                    public int getFailureCode(int code, String errorCode) {
                        return super.getFailureCode(2327, errorCode);
                    }
                });
    }
}
