/*
 * Retrofit definitions for account operations. Every method POSTs to the base URL with
 * caller-supplied headers and a request body whose service field names the server operation.
 * Login, register, profile update and user info answer a UserPatDTO; logout and phone binding
 * answer a plain result; password update answers a String.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.MAccontLoginBeanReq;
import maccount.net.req.account.MAccountPatPatInfoUpdateReq;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.req.account.PhoneBindingReq;
import maccount.net.req.account.UpdatePasswordReq;
import maccount.net.req.account.UserInfoGetReq;
import maccount.net.req.account.UserOutLoginReq;
import maccount.net.res.user.UserPatDTO;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 账号：登录、注册、退出、用户信息、修改密码、绑定手机
 */
public interface AccountApi {

    /**
     * The same login call serves both password and captcha login; only the request's service
     * differs.
     */
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> login(@HeaderMap Map<String, String> map, @Body MAccontLoginBeanReq req);

    @POST("./")
    Call<MBaseResult> logout(@HeaderMap Map<String, String> map, @Body UserOutLoginReq req);

    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> patInfoUpdate(@HeaderMap Map<String, String> map, @Body MAccountPatPatInfoUpdateReq req);

    @POST("./")
    Call<MBaseResult> phoneBinding(@HeaderMap Map<String, String> map, @Body PhoneBindingReq req);

    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> register(@HeaderMap Map<String, String> map, @Body MAccountRegisterReq req);

    @POST("./")
    Call<MBaseResultObject<String>> updatePassword(@HeaderMap Map<String, String> map, @Body UpdatePasswordReq req);

    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> userInfo(@HeaderMap Map<String, String> map, @Body UserInfoGetReq req);
}
