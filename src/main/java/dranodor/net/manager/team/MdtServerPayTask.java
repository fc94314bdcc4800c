package dranodor.net.manager.team;

import com.request.net.callback.RequestCallback;

import modulebase.net.base.ApiCallback;
import modulebase.net.base.ApiRequest;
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

    public MdtServerPayTask(RequestCallback reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initReq() {
        req = new MdtServerPayReq();
        setBaseReq(req);
    }

    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    /**
     * Maps 1 to ALIPAY and 2 to WECHATAPP. Any other value leaves tradeChannel as it was, so an
     * unknown channel never clears an earlier choice.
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
    protected void request(Retrofit retrofit, String url) {
        Call<MBaseResultObject<String>> call = retrofit.create(MdtApi.class).payServer(getHeadMap(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            // This task reports 403 on success and 404 on failure, always replacing the incoming
            // code with these fixed values.
            @Override
            public int onFailure(int code, String msg) {
                return super.onFailure(404, msg);
            }

            @Override
            public int onSuccess(int code) {
                return 403;
            }
        });
    }
}
