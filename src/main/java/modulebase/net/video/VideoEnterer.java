/*
 * Requests video session info for entering a video chat. Callers pick one of three enter methods,
 * which set the target id and service name on the shared request, and then run the request.
 * onRequest posts the request through VideoService. The listener receives VideoInfo with the fixed
 * code 54564 on success or 69777 on failure, whatever codes are passed in.
 */
package modulebase.net.video;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.video.EnterVideoReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.video.VideoInfo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VideoEnterer extends ApiRequest{

    public EnterVideoReq request;

    public VideoEnterer(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        // The request is kept across later initRequest calls, so ids set earlier survive; the
        // enter methods need it to be non-null.
        if(request == null)
            request = new EnterVideoReq();
        setRequest(request);
    }

    //门诊 视频 进入聊天界面
    public void enterOutpatientVideo(String preId){
        // Each enter method sets only its own id field. Switching one instance from a consult to
        // an outpatient call leaves the old consultId in the body.
        request.id = preId;
        request.service = "smarthos.online.outpatient.intovideo";
    }

    //咨询 视频 进入聊天界面
    public void enterConsultVideo(String consultId){
        request.consultId = consultId;
        request.service = "smarthos.consult.intovideo";
    }

    //团队服务购买 视频 进入聊天界面
    public void enterConsultTeamVideo(String buyId){
        // The team purchase id is sent in the consultId field.
        request.consultId = buyId;
        request.service = "smarthos.consult.team.intovideo";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String curPath) {
        VideoService service = retrofit.create(VideoService.class);

        Call<MBaseResultObject<VideoInfo>> call = service.enterVideo(getHeaders(), request);
        ApiCallback<MBaseResultObject<VideoInfo>> callback = new ApiCallback<MBaseResultObject<VideoInfo>>(this, request, curPath) {
            @Override
            public Object getObject(Response<MBaseResultObject<VideoInfo>> response) {
                // Only the VideoInfo payload is passed on.
                VideoInfo obj = response.body().obj;
                return obj;
            }

            @Override
            public int getSuccessCode(int requestCode) {
                // Both codes are constants and ignore their inputs.
                return 54564;
            }

            @Override
            public int getFailureCode(int errCode, String msg) {
                return 69777;
            }
        };
        call.enqueue(callback);
    }
}
