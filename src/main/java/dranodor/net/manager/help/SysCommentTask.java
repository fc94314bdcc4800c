/*
 * Fetches a single system note string chosen by key. initRequest creates the body, one of the two
 * key setters picks the note, and onRequest posts it through HelpApi and unwraps the string in an
 * ApiCallback; no service name is set in this class.
 */
package dranodor.net.manager.help;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.other.SysCommentReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 查询系统注释信息
 */

public class SysCommentTask extends ApiRequest {

    private SysCommentReq req;

    public SysCommentTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new SysCommentReq();
        setRequest(req);
    }

    /**
     * Both key setters write the same field, so only the last call counts; calling neither leaves
     * key at whatever SysCommentReq starts with.
     */
    public void setKeyMaterial() {
        req.key = "MATERIAL_FEE";
    }

    public void setKeyNurse() {
        req.key = "NURSE_AGREEMENT";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<String>> call = retrofit.create(HelpApi.class).fetchSysComment(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                // Passes fixed codes 6200 and 6301 to the base methods, ignoring the incoming
                // code.
                return super.getSuccessCode(6200);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(6301, msg);
            }
        });
    }
}
