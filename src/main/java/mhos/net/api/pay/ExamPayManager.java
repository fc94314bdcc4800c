/*
 * Requests payment details of paid items. `initRequest` creates the `ExamPayReq`, `setParams`
 * fills it, and `onRequest` posts it through `PayApi.paid`. The callback hands on the response's
 * `list`. `setParams` writes into `req`, so it only works once `initRequest` has created it.
 */
package mhos.net.api.pay;

import com.common.net.listener.RequestListener;

import mhos.net.req.pay.ExamPayReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 已缴费项目的支付详情：成功300（List&lt;ProjectPayRes&gt;）
 */
public class ExamPayManager extends ApiRequest {
    private ExamPayReq req;

    public ExamPayManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExamPayReq();
        setRequest(req);
    }

    public void setParams(String type, String clinicNum, String idcard, String recordNo) {
        req.type = type;
        req.clinicNum = clinicNum;
        req.idcard = idcard;
        // The record number is sent in the `hosPatid` field.
        req.hosPatid = recordNo;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ProjectPayRes>> call = retrofit.create(PayApi.class).paid(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<ProjectPayRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<ProjectPayRes>> response) {
                // The `list` field is forwarded, not the wrapper or its `obj`.
                return response.body().list;
            }
        });
    }
}
