/*
 * Uploads a device push id. Callers set the id on the request with setDeviceId, then run the
 * request. onRequest posts the request through PushIdService and logs success or failure before
 * deferring to ResultCallback's codes. getInstance offers one shared instance with a null
 * listener.
 */
package modulebase.net.pushid;

import com.common.net.listener.RequestListener;

import modulebase.util.other.LogUtil;
import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 上传推送id util
 */
public class PushIdUploader extends ApiRequest{

    PushIdReq request;

    public PushIdUploader(RequestListener listener) {
        super(listener);
    }

    private static PushIdUploader instance;
    public static PushIdUploader getInstance(){
        if(instance == null)
            instance = new PushIdUploader(null);
        return instance;
    }

    @Override
    protected void initRequest() {
        // The request is created only once and kept across later initRequest calls, so a device id
        // set earlier is not lost.
        if(request == null)
            request = new PushIdReq();
        setRequest(request);
    }

    public PushIdUploader setDeviceId(String deviceId){
        // request is null until initRequest has run, so this depends on that call having happened.
        request.deviceId = deviceId;
        return instance;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String curPath) {
        PushIdService service = retrofit.create(PushIdService.class);

        Call<MBaseResult> call = service.uploadPushId(getHeaders(), request);
        // This callback gets the call and curPath as well as the request.
        ResultCallback<MBaseResult> callback = new ResultCallback<MBaseResult>(this, call, request, curPath) {
            @Override
            public Object getObject(Response<MBaseResult> response) {
                // The whole MBaseResult body is the result, because this reply carries no payload
                // object.
                return response.body();
            }

            @Override
            public int getSuccessCode(int requestCode) {
                // Only logs; the code returned is still chosen by the base.
                LogUtil.log("----------------------", "上传推送id成功");
                return super.getSuccessCode(requestCode);
            }

            @Override
            public int getFailureCode(int errCode, String msg) {
                LogUtil.log("----------------------", "上传推送id失败");
                return super.getFailureCode(errCode, msg);
            }
        };
        call.enqueue(callback);
    }
}
