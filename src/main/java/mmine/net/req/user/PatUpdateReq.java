/*
 * Body for changing the user's profile. With NON_NULL inclusion, Jackson leaves null fields out of
 * the JSON, but an empty string is still sent. Only the fields a caller assigns therefore reach
 * the service.
 */
package mmine.net.req.user;

import com.fasterxml.jackson.annotation.JsonInclude;

import modulebase.net.req.MBaseReq;

/**
 * 修改用户信息：只发送设置了的项
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PatUpdateReq extends MBaseReq {
    //头像
    public String patAvatar;
    //所在城市
    public String patAddr;
    //卡号
    public String medCardNo;
    //证件
    public String patIdcard;
    public String patIdcardType;
    public String patAge;
    public String patGender;
    public String patBirthday;

    public PatUpdateReq() {
        service = "smarthos.user.pat.modify";
    }
}
