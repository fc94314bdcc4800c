/*
 * Sends a request for the service "smarthos.tencent.video.sign" through SignApi on Retrofit and
 * passes the string in the result's obj field back to the listener. initRequest builds the body
 * and registers it with setRequest, and onRequest sends that same req object, so it relies on
 * initRequest having run first.
 */
package jalretix.sign;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignVideoReq extends ApiRequest {
    public SignVideoReq(RequestListener taskListener) {
        super(taskListener);
    }

    private MBaseReq req;

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service="smarthos.tencent.video.sign";
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String method) {
        SignApi signApi=retrofit.create(SignApi.class);
        Call<MBaseResultObject<String>> call=signApi.requestSign(getHeaders(),req);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, req, method) {
            @Override
            public int getSuccessCode(int code) {
                // Every success is reported as 1, whatever code arrives.
                return 1;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // Every failure is reported as 2, whatever the code or message.
                return 2;
            }

            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                return  response.body().obj;
            }
        });
    }
}
