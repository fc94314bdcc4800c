package modulebase.net.manager.system;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 系统配置（续方开关、医院协议名称、证件类型、小助手地址、客服电话）：the answer is text, 6200 success, 6301 failure.
 */
public class SystemManager extends ApiRequest {

    private SystemReq req;

    public SystemManager(RequestListener listener) {
        super(listener);
    }

    @Override
    public void initRequest() {
        req = new SystemReq();
        // 默认：续方开关（"Y" 开启），其它请求另设 service
        req.service = "smarthos.system.continuation.open";
        setRequest(req);
    }

    /**
     * 医院协议的名称（申请须知；协议内容按这个名称查询）
     */
    public void init() {
        req.service = "smarthos.system.agreement.name";
    }

    /**
     * 证件类型（JSON of MCertificateBean）
     */
    public void loadInfo() {
        req.service = "smarthos.system.certificate.list";
    }

    /**
     * 请求证件类型
     */
    public void loadList() {
        request();
    }

    /**
     * 小助手网址
     */
    public void setAssistantRequest() {
        req.service = "smarthos.system.assistant.url";
    }

    /**
     * 客服电话
     */
    public void setPhoneReq() {
        req.service = "smarthos.system.customer.phone";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<String>> call = retrofit.create(SystemApi.class).fetchSystem(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(6200);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(6301, msg);
            }
        });
    }

    public static class SystemReq extends MBaseReq {
    }
}
