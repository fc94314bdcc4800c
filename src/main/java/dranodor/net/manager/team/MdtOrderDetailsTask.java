/*
 * Fetches the details of one team consultation order by consult id: initRequest creates the body,
 * setConsultId fills it, and onRequest posts it through MdtApi and returns the MdtConRes payload;
 * no service name is set here.
 */
package dranodor.net.manager.team;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.mdt.MdtOrderDetailsReq;
import dranodor.net.res.mdt.MdtConRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 问诊服务(通用)-团队问诊-查询订单详情
 */

public class MdtOrderDetailsTask extends ApiRequest {

    private MdtOrderDetailsReq req;

    public MdtOrderDetailsTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new MdtOrderDetailsReq();
        setRequest(req);
    }

    /**
     * Dereferences req, so it only works once initRequest has run.
     */
    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<MdtConRes>> call = retrofit.create(MdtApi.class).fetchOrderDetails(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<MdtConRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<MdtConRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // Failure hands 503 to the base method; success returns 502 as is, in both cases
                // ignoring the incoming code.
                return super.getFailureCode(503, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                return 502;
            }
        });
    }
}
