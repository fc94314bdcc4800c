package modulebase.net.req.video;

import modulebase.net.req.MBaseReq;

/**
 * 进入视频（VideoEnterer sets the service）
 */
public class EnterVideoReq extends MBaseReq {
    //门诊id
    public String id;
    //咨询id
    public String consultId;
}
