/*
 * Logs the patient out by posting one reused UserOutLoginReq through AccountApi.logout. Success
 * always maps to 30012 and failure to 30013. One failure value also sends the app to the main
 * screen before the code is returned.
 */
package maccount.net.account;

import android.text.TextUtils;

import com.common.net.listener.RequestListener;

import maccount.net.req.account.UserOutLoginReq;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.res.MBaseResult;
import modulebase.ui.activity.AppApplication;
import modulebase.util.other.ActivityRouter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LogoutCall extends ApiRequest {
    UserOutLoginReq logoutReq;

    public LogoutCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (logoutReq == null) logoutReq = new UserOutLoginReq();
        setRequest(logoutReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);
        final Call call = mAccountApi.logout(getHeaders(), logoutReq);
        // Passes the Call itself to ResultCallback as well as the request, as every account call
        // here does.
        call.enqueue(new ResultCallback<MBaseResult>(this, call, logoutReq) {
            @Override
            public Object getObject(Response<MBaseResult> response) {
                // Adds nothing to the base behaviour; the body is unwrapped exactly as
                // ResultCallback does by default.
                return super.getObject(response);
            }

            @Override
            public int getSuccessCode(int resultCode) {
                return 30012;
            }

            @Override
            public int getFailureCode(int resultCode, String resultInfo) {
                // on this code, go back to the main screen
                if (TextUtils.equals(resultInfo, "00000010")) {
                    ActivityRouter.startActivity(AppApplication.instance.getActivityClass("MainActivity"), new String[]{"1"});
                }
                return 30013;
            }
        });
    }
}
