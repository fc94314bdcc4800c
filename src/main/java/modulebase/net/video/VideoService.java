package modulebase.net.video;

import java.util.Map;

import modulebase.net.req.video.EnterVideoReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.video.VideoInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

//音视频 接口
public interface VideoService {

    //咨询 视频 进入聊天界面
    @POST("./")
    Call<MBaseResultObject<VideoInfo>> enterVideo(@HeaderMap Map<String, String> headersDataMap,
                                                  @Body EnterVideoReq req);
}
