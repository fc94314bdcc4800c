/*
 * Request to change the bound phone; each number, old and new, is proved by its own captcha and
 * captcha id.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 手机号绑定
 */
public class PhoneBindingReq extends MBaseReq {
    //原手机号的验证码id
    public String cid;
    //原手机号的验证码
    public String captcha;
    //新手机号码的验证码id
    public String newCid;
    //新手机号码的验证码
    public String newCaptcha;
    //新手机号
    public String patMobile;

    public PhoneBindingReq() {
        service = "smarthos.user.pat.mobile.binding";
    }
}
