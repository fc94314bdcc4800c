package modulebase.net.req.push;

import modulebase.net.req.MBaseReq;

/**
 * 上传推送id
 */
public class PushIdReq extends MBaseReq {
    //推送设备id
    public String deviceId;

    public PushIdReq() {
        service = "smarthos.user.pat.deviceid.upload";
    }
}
