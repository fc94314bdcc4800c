/*
 * Issues a picture, department or follow-up consult through ConsultApi.issue; the three public
 * setters differ only in the service string they stamp on the request. Each goes through setReq,
 * which keeps the request, sets its service and registers it. onRequest then posts it and returns
 * the response's obj, a DeptsConsultRes, under the fixed codes 126 and 127.
 */
package brirolin.net.manager.consult;

import com.common.net.listener.RequestListener;

import brirolin.net.manager.ConsultApi;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发起图文、科室、复诊续方咨询：126 DeptsConsultRes，127 失败
 */
public class AddDeptsConsultManager extends ApiRequest {

    private ConsultIssueReq req;

    public AddDeptsConsultManager(RequestListener listener) {
        super(listener);
    }

    /**
     * 图文咨询（医生）
     */
    public void setDocConsultReq(ConsultIssueReq req) {
        setReq(req, "smarthos.consult.pic.issue");
    }

    /**
     * 科室咨询
     */
    public void setDeptConsultReq(ConsultIssueReq req) {
        setReq(req, "smarthos.consult.dept.issue");
    }

    /**
     * 复诊续方
     */
    public void setReviewConsultReq(ConsultIssueReq req) {
        setReq(req, "smarthos.consult.continuation.issue");
    }

    /**
     * 科室咨询的价格（元）
     */
    public void setPrice(String price) {
        // Writes onto the request kept by a setter, so one of the three setters must come first;
        // before that, req is null.
        req.price = price;
    }

    private void setReq(ConsultIssueReq req, String service) {
        this.req = req;
        req.service = service;
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).issue(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptsConsultRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DeptsConsultRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The code passed in is ignored; 126 is always used for success, as 127 is
                        // for failure.
                        return super.getSuccessCode(126);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(127, msg);
                    }
                });
    }
}
