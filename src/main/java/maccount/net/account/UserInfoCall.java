/*
 * Fetches the current patient's profile by posting one reused UserInfoGetReq through
 * AccountApi.userInfo. The callback returns the UserPatDTO held in the body's obj. Success and
 * failure map to the fixed codes 10203 and 10206.
 */
package maccount.net.account;

import com.common.net.listener.RequestListener;

import maccount.net.req.account.UserInfoGetReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserInfoCall extends ApiRequest {

    private UserInfoGetReq userInfoReq;

    public UserInfoCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (userInfoReq == null) userInfoReq = new UserInfoGetReq();
        setRequest(userInfoReq);
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);

        final Call call = mAccountApi.userInfo(getHeaders(), userInfoReq);
        call.enqueue(new ResultCallback<MBaseResultObject<UserPatDTO>>(this, call, userInfoReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<UserPatDTO>> response) {
                // The cast does not change what is returned, since the method's return type is
                // Object; it only states the expected payload type.
                return (UserPatDTO) response.body().obj;
            }

            @Override
            public int getSuccessCode(int resultCode) {
                // Returns 10203 for any success and 10206 for any failure, whatever the server's
                // code or resultInfo.
                return 10203;
            }

            @Override
            public int getFailureCode(int resultCode, String resultInfo) {
                return 10206;
            }
        });
    }
}
