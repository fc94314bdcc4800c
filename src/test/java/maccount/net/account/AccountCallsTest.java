/*
 * Calls the account request classes directly, with no screens. Every call reports to one shared
 * RequestListener, which copies what, obj and msg into fields and sets a flag. awaitAnswer waits
 * for that flag and then clears it. Each request must therefore be followed by exactly one
 * awaitAnswer before the next is sent, or a later wait would see a stale answer. Registration
 * first asks for an SMS code through VerificationCodeView and reads the code the server stored.
 */
package maccount.net.account;


import com.common.net.listener.RequestListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;
import modulebase.common.util.EncryptUtil;
import modulebase.net.manager.TokenManager;
import modulebase.ui.view.down.VerificationCodeView;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Register, log in and a failed login, through the app's account calls and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by the listener and cleared by awaitAnswer; the three fields below hold the values of
     * the latest answer.
     */
    private boolean answered;
    private int what;
    private Object obj;
    private String msg;

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            // Qualified with the outer class because the parameters shadow the fields of the same
            // names.
            AccountCallsTest.this.what = what;
            AccountCallsTest.this.obj = obj;
            AccountCallsTest.this.msg = msg;
            answered = true;
        }

        @Override
        public void onBackProgress(int what, String msg, String other, long current, long total) {
        }
    };

    /** Waits for the next answer. */
    private void awaitAnswer() throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return answered;
            }
        });
        // Cleared after the wait so that the next awaitAnswer blocks until a new answer arrives.
        answered = false;
    }

    @Test
    public void registerThenLogIn() throws Exception {
        final VerificationCodeView code = new VerificationCodeView(RuntimeEnvironment.getApplication());
        code.requestCode("13911112222", 1);
        // requestCode answers asynchronously, and the register request below needs the cid it
        // stores.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return code.getCodeCid() != null;
            }
        });
        MAccountRegisterReq req = new MAccountRegisterReq();
        req.phone = "13911112222";
        req.cid = code.getCodeCid();
        // Takes the first stored code in the server's captchas table as the captcha a user would
        // have typed.
        req.captcha = (String) StandInServer.table("captchas").get(0).get("code");
        req.patName = "王五";
        req.password = "abc123";
        // The password is sent in plain as password and as an EncryptUtil digest as patPassword;
        // the server row is checked below for the digest.
        req.patPassword = EncryptUtil.encrypt("abc123");
        RegisterCall register = new RegisterCall(listener);
        register.register(req);
        register.request();
        awaitAnswer();
        // Register and login success are both expected as what 300 here; UserInfoCall's answer
        // below is 10203.
        assertEquals(300, what);
        assertEquals("王五", ((UserPatDTO) obj).pat.patName);
        assertNotNull(TokenManager.getToken());
        List<Map<String, Object>> patients = StandInServer.table("patients");
        // The newest patient is the last row in the table, so this is the one the register call
        // added.
        Map<String, Object> row = patients.get(patients.size() - 1);
        assertEquals("13911112222", row.get("patMobile"));
        assertEquals(EncryptUtil.encrypt("abc123"), row.get("patPassword"));

        // Clearing the token makes the login below the only source of the token that UserInfoCall
        // then uses.
        TokenManager.setToken(null);
        LoginCall login = new LoginCall(listener);
        login.loginWithPassword("13911112222", EncryptUtil.encrypt("abc123"), "device-1");
        login.request();
        awaitAnswer();
        assertEquals(300, what);
        UserPatDTO user = (UserPatDTO) obj;
        assertEquals("13911112222", user.pat.patMobile);
        assertEquals("王五", user.userCommonPatVo.commpatName);

        // The stored token is the session the server opened: a call that needs a login passes.
        UserInfoCall info = new UserInfoCall(listener);
        info.request();
        awaitAnswer();
        assertEquals(10203, what);
        assertEquals("13911112222", ((UserPatDTO) obj).pat.patMobile);
    }

    @Test
    public void logInFails() throws Exception {
        LoginCall login = new LoginCall(listener);
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("wrong"), "device-1");
        login.request();
        awaitAnswer();
        assertEquals(501, what);
        assertEquals("密码错误", msg);
        assertNull(TokenManager.getToken());

        // An unknown phone gets the server's "not registered" code, which the login screen turns
        // into its "go and register" prompt.
        login.loginWithPassword("13999999999", EncryptUtil.encrypt("abc123"), "device-1");
        login.request();
        awaitAnswer();
        assertEquals(506, what);
        assertEquals("该手机号没有注册", msg);
    }
}
