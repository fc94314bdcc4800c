package mroom.ui.activity;

import com.common.net.listener.RequestListener;

import org.junit.Rule;

import maccount.net.account.LoginCall;
import modulebase.common.util.EncryptUtil;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

/**
 * The stand-in server and a logged-in 张伟 (patient 9001) for the smart-clinic tests.
 */
public abstract class MRoomTestBase {

    @Rule
    public ServerRule server = new ServerRule();

    private boolean loggedIn;

    protected void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        AppApplication.instance.setUserPat(user);
        LoginCall login = new LoginCall(new RequestListener() {
            @Override
            public void onBack(int what, Object obj, String msg, String other) {
                loggedIn = what == 300;
            }

            @Override
            public void onBackProgress(int what, String msg, String other, long current, long total) {
            }
        });
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("123456"), "device-1");
        login.request();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return loggedIn;
            }
        });
    }
}
