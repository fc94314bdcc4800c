package maccount.net.req.account;

import com.fasterxml.jackson.annotation.JsonIgnore;

import modulebase.net.req.MBaseReq;

/**
 * 注册；the register screens hand it on as "bean".
 */
public class MAccountRegisterReq extends MBaseReq {
    //验证码
    public String captcha;
    //验证码id
    public String cid;
    //手机号
    public String phone;
    //姓名
    public String patName;
    //证件号
    public String patIdcard;
    //证件类型
    public String patIdcardType;
    //性别
    public String gender;
    //出生日期
    public String patBirthday;
    //密码（明文，不发送）
    @JsonIgnore
    public String password;
    //密码（加密）
    public String patPassword;
    //推送设备id
    public String deviceId;

    public MAccountRegisterReq() {
        service = "smarthos.user.pat.register";
    }
}
