/*
 * Request for the logged-in user's info; it carries only its service.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 获取用户信息
 */
public class UserInfoGetReq extends MBaseReq {

    public UserInfoGetReq() {
        service = "smarthos.user.pat.info";
    }
}
