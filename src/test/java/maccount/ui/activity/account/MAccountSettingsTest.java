/*
 * Drives the account screens of a logged-in user and checks their effects on both the server
 * tables and the app's stored user. Each test builds a screen with Robolectric, taps and types
 * into it, and then waits through the server rule until a view, a toast or the screen's finishing
 * shows the request was answered. The assertions then read the server's rows directly with
 * StandInServer.table. Every test starts from the login done in the @Before method. Codes typed
 * into the screens are always read back as the newest captcha row the server stored.
 */
package maccount.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import maccount.R;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.help.HelpUseInformActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.activity.pwd.MAccountPwdNewActivity;
import maccount.ui.activity.user.MAccountCardEditActivity;
import modulebase.common.util.EncryptUtil;
import modulebase.net.manager.TokenManager;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.VerificationCodeView;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static standin.ServerRule.tap;

/**
 * The logged-in user's account screens: change password and log out, bind a new phone,
 * add the ID card, help and feedback, and the protocol page.
 */
@RunWith(RobolectricTestRunner.class)
public class MAccountSettingsTest {

    /**
     * Supplies the server the screens talk to, plus its login and await helpers; each test gets
     * its own instance.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Logs 张伟 in as the login screen does: token and user stored. */
    @Before
    public void logIn() throws Exception {
        UserPatDTO dto = server.logIn("13800000001", "123456");
        UserPat pat = dto.pat;
        // Attaches the common-patient record to the user before it is stored, so screens reading
        // the app's user find it filled.
        pat.patRecord = dto.userCommonPatVo;
        AppApplication.instance.setUserPat(pat);
    }

    /**
     * Row 0 of the patients table is the user logged in above; the assertions read it after each
     * request to see what the server stored.
     */
    private static Map<String, Object> patient() {
        return StandInServer.table("patients").get(0);
    }

    /**
     * Takes the most recently issued code, so it must run only after the wait for the matching
     * code request; an empty table makes the get fail.
     */
    private static String lastCode() {
        List<Map<String, Object>> rows = StandInServer.table("captchas");
        return (String) rows.get(rows.size() - 1).get("code");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Success on these screens is judged by the activity calling finish, polled through the server
     * rule until it holds.
     */
    private void awaitFinish(final Activity activity) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * A non-null code id on the code view shows the server has answered that view's code request,
     * so the new code is already in the table.
     */
    private void awaitCid(final Activity activity, final int codeView) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((VerificationCodeView) activity.findViewById(codeView)).getCodeCid() != null;
            }
        });
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        final MAccountPwdActivity settings = Robolectric.buildActivity(MAccountPwdActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) settings.findViewById(R.id.phone_et)).getText().toString());
        tap(settings.findViewById(R.id.code_vc));
        // Any text in the code message view marks the code request as answered before the code is
        // read back.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((TextView) settings.findViewById(R.id.code_msg_tv)).getText().length() > 0;
            }
        });
        type(settings, R.id.code_et, lastCode());
        tap(settings.findViewById(R.id.next_tv));
        // The password screen's started Intent is reused to build the next screen, so any extras
        // it set carry over.
        Intent next = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        MAccountPwdNewActivity newPwd = Robolectric.buildActivity(MAccountPwdNewActivity.class, next).setup().get();
        type(newPwd, R.id.password_et, "abc999");
        type(newPwd, R.id.password_again_et, "abc998");
        tap(newPwd.findViewById(R.id.submit_tv));
        // The mismatch toast is checked straight after the tap with no wait, so this check runs
        // before any request is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The token is captured after the refused attempt and before the accepted one, so the
        // inequality below pins the new token to the accepted change.
        String oldToken = TokenManager.getToken();
        type(newPwd, R.id.password_again_et, "abc999");
        tap(newPwd.findViewById(R.id.submit_tv));
        awaitFinish(newPwd);
        // The server keeps the password in the form EncryptUtil.encrypt gives, not as plain text.
        assertEquals(EncryptUtil.encrypt("abc999"), patient().get("patPassword"));
        assertNotEquals(oldToken, TokenManager.getToken());

        // Logout runs from a second settings screen; afterwards the app must report logged out and
        // hold no token.
        MAccountPwdActivity again = Robolectric.buildActivity(MAccountPwdActivity.class).setup().get();
        tap(again.findViewById(R.id.logout_tv));
        awaitFinish(again);
        assertFalse(AppApplication.instance.isLogin());
        assertNull(TokenManager.getToken());
    }

    @Test
    public void bindNewPhone() throws Exception {
        MAccountPhoneBindingOldActivity binding = Robolectric.buildActivity(MAccountPhoneBindingOldActivity.class)
                .setup().get();
        assertEquals("13800000001", ((TextView) binding.findViewById(R.id.old_phone_tv)).getText().toString());
        tap(binding.findViewById(R.id.old_code_vc));
        awaitCid(binding, R.id.old_code_vc);
        type(binding, R.id.old_code_et, lastCode());
        tap(binding.findViewById(R.id.submit_tv));
        // Submitting with only the old phone's code is refused with a "get the code first" toast,
        // because the new phone's code has not been requested yet.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        type(binding, R.id.new_phone_et, "13700000007");
        tap(binding.findViewById(R.id.new_code_vc));
        // Waiting on the new code view is needed because lastCode reads the newest row, which must
        // be the code sent to the new number.
        awaitCid(binding, R.id.new_code_vc);
        type(binding, R.id.new_code_et, lastCode());
        tap(binding.findViewById(R.id.submit_tv));
        awaitFinish(binding);
        assertEquals("13700000007", patient().get("patMobile"));
        // Both the server row and the app's in-memory user must carry the new number.
        assertEquals("13700000007", AppApplication.instance.getUserPat().patMobile);
    }

    @Test
    public void addIdCard() throws Exception {
        final MAccountCardEditActivity edit = Robolectric.buildActivity(MAccountCardEditActivity.class).setup().get();
        // The ID number is typed only once the screen shows the ID-card type, so the submit is
        // sent with that type.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "身份证".equals(((TextView) edit.findViewById(R.id.card_type_text_tv)).getText().toString());
            }
        });
        type(edit, R.id.id_card_et, "460100199001011231");
        tap(edit.findViewById(R.id.submit_tv));
        // The first number is refused locally with a toast asking for a correct ID number, since
        // no wait comes before the assertion.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.id_card_et, "460100199203041235");
        tap(edit.findViewById(R.id.submit_tv));
        awaitFinish(edit);
        assertEquals("460100199203041235", patient().get("patIdcard"));
        // The birthday is the date in positions 7 to 14 of the number: 19920304 is stored as
        // 1992-03-04.
        assertEquals("1992-03-04", patient().get("patBirthday"));
        assertEquals("460100199203041235", AppApplication.instance.getUserPat().getPatIdcard());
    }

    @Test
    public void helpAndFeedback() throws Exception {
        // arg0 is passed as the string "2"; the wait then holds until the help text has loaded and
        // begins with 使用帮助.
        final HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                new Intent().putExtra("arg0", "2")).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((TextView) help.findViewById(R.id.help_tv)).getText().toString().startsWith("使用帮助");
            }
        });
        tap(help.findViewById(R.id.submit_tv));
        // An empty feedback box is refused with a toast and sends nothing.
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        type(help, R.id.feedback_et, "挂号很方便");
        tap(help.findViewById(R.id.submit_tv));
        awaitFinish(help);
        Map<String, Object> feedback = StandInServer.table("feedbacks").get(0);
        // The feedback row carries the logged-in patient's id and the typed text unchanged.
        assertEquals("9001", feedback.get("patId"));
        assertEquals("挂号很方便", feedback.get("content"));
    }

    @Test
    public void protocolPageShowsAgreement() throws Exception {
        // The page is picked by the bean's type and passed as a serializable extra; the test only
        // waits for a view showing the agreement title.
        MBaseWeb web = new MBaseWeb();
        web.type = 4;
        final HelpUseInformActivity page = Robolectric.buildActivity(HelpUseInformActivity.class,
                new Intent().putExtra("bean", web)).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return findText(page.getWindow().getDecorView(), "用户协议");
            }
        });
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given text;
     * EditText and Button count too, being TextViews, and a view that is neither text nor group
     * returns false.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
