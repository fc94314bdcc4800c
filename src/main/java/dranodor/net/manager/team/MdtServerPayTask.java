/*
 * Requests payment for a team consultation order. initRequest creates the body, setConsultId and
 * setTradeChannel fill in the order and payment channel, and onRequest posts it through MdtApi and
 * returns the string payload.
 */
package dranodor.net.manager.team;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.mdt.MdtServerPayReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 问诊服务-团队问诊-服务（订单）支付
 */

public class MdtServerPayTask extends ApiRequest {

    private MdtServerPayReq req;

    public MdtServerPayTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new MdtServerPayReq();
        setRequest(req);
    }

    /**
     * Must be called after initRequest, which creates req.
     */
    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    /**
     * Maps 1 to ALIPAY and 2 to WECHATAPP; any other number, such as 0 or 3, leaves tradeChannel
     * unchanged, since the switch has no default.
     */
    public void setTradeChannel(int trade) {
        switch (trade) {
            case 1:
                req.tradeChannel = "ALIPAY";
                break;
            case 2:
                req.tradeChannel = "WECHATAPP";
                break;
        }
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<String>> call = retrofit.create(MdtApi.class).payServer(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // Fixed codes: failure goes to the base as 404, success returns 403 directly.
                return super.getFailureCode(404, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                return 403;
            }
        });
    }
}
