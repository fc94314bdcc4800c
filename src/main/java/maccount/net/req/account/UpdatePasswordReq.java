/*
 * Request to set a new password, confirmed by a captcha and its id.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 修改密码
 */
public class UpdatePasswordReq extends MBaseReq {
    //新密码
    public String patPassword;
    //验证码id
    public String cid;
    //验证码
    public String captcha;

    public UpdatePasswordReq() {
        service = "smarthos.user.pat.password.update";
    }
}
