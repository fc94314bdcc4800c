package mroom.ui.activity;

import org.junit.Rule;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

/**
 * The stand-in server and a logged-in 张伟 (patient 9001) for the smart-clinic tests.
 */
public abstract class MRoomTestBase {

    @Rule
    public ServerRule server = new ServerRule();

    protected void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }
}
