package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 登录：密码登录 smarthos.user.pat.login，验证码登录 smarthos.user.pat.captcha.login
 * (LoginCall sets the service).
 */
public class MAccontLoginBeanReq extends MBaseReq {
    //手机号
    public String patMobile;
    //密码（加密）
    public String patPassword;
    //验证码id
    public String cid;
    //验证码
    public String captcha;
    //推送设备id
    public String deviceId;
}
