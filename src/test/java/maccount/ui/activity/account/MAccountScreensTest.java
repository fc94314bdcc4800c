/*
 * Drives the account activities end to end against ServerRule's server. Text is typed straight
 * into EditTexts, buttons are tapped with ServerRule.tap, and each asynchronous answer is awaited
 * through a condition such as isLogin, a finishing activity, a toast or a label. Results are
 * checked on AppApplication's user, TokenManager's token, CacheUtil's phone and password digest,
 * the intents an activity started, and rows in StandInServer's tables. Robolectric records started
 * intents without launching them, so tests chain screens by building each next activity from that
 * intent.
 */
package maccount.ui.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import maccount.R;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.activity.pwd.MAccountPwdNewActivity;
import mpatcard.ui.activity.cards.CardsActivity;
import modulebase.common.util.EncryptUtil;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.manager.TokenManager;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.util.other.CacheUtil;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * The account screens on the stand-in server: log in with a password or an SMS code,
 * the agreement page, register in two steps and reset a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class MAccountScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static AppApplication app() {
        return AppApplication.instance;
    }

    /** The view of a login page (0 password, 1 code) inside the pager. */
    private static View page(Activity activity, int index) {
        // Relies on the pager keeping both pages as children of R.id.page in this order; for a
        // page that is not attached, getChildAt returns null.
        return ((ViewGroup) activity.findViewById(R.id.page)).getChildAt(index);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Returns and removes the next intent the activity started, or null if there is none, which is
     * why the agreement test can poll it.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The code that the stand-in server "sent" last. */
    private static String lastCode() {
        // The last row holds the most recently sent code; on an empty table get(-1) throws.
        java.util.List<Map<String, Object>> rows = StandInServer.table("captchas");
        return (String) rows.get(rows.size() - 1).get("code");
    }

    private void awaitLogin() throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return app().isLogin();
            }
        });
    }

    @Test
    public void passwordLoginStoresUserAndCloses() throws Exception {
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        type(page(login, 0), R.id.phone_et, "13800000001");
        type(page(login, 0), R.id.password_et, "123456");
        tap(login.findViewById(R.id.login_tv));
        awaitLogin();

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", app().getUserPat().patName);
        assertNotNull(TokenManager.getToken());
        assertEquals("13800000001", CacheUtil.get(CacheUtil.KEY_PHONE));
        // the cache keeps the password's digest, not the password
        assertEquals(EncryptUtil.encrypt("123456"), CacheUtil.get(CacheUtil.KEY_PASSWORD));
        assertTrue(login.isFinishing());
    }

    /** Logs in on the password page of a new login screen and waits until it closes. */
    private void logIn(String phone, String password) throws InterruptedException {
        // A new activity on each call, so two logins in a row each start from an empty form.
        final MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        type(page(login, 0), R.id.phone_et, phone);
        type(page(login, 0), R.id.password_et, password);
        tap(login.findViewById(R.id.login_tv));
        // Waits for the screen to finish rather than for isLogin: with a user already logged in,
        // isLogin would hold at once and the wait would not cover this login.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void anotherPhoneKeepsItsSessionAfterLogout() throws Exception {
        logIn("13800000001", "123456");
        final MAccountPwdActivity settings = Robolectric.buildActivity(MAccountPwdActivity.class).setup().get();
        // The settings screen finishing is the sign that logout completed.
        tap(settings.findViewById(R.id.logout_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return settings.isFinishing();
            }
        });
        logIn("13800000002", "654321");
        assertEquals("林芳", app().getUserPat().patName);
        // Checks that the second user's calls carry only that user's session.
        awaitOnlyCardOf("林芳");
    }

    @Test
    public void anotherPhoneLogsInOverTheLastUser() throws Exception {
        logIn("13800000001", "123456");
        logIn("13800000002", "654321");
        assertEquals("林芳", app().getUserPat().patName);
        assertNotNull(TokenManager.getToken());
        awaitOnlyCardOf("林芳");

        // a new start forgets what the process held; the restored user's token comes from the cache
        Field token = TokenManager.class.getDeclaredField("token");
        // Clears TokenManager's static in-memory token by reflection; set(null, null) targets a
        // static field, so the next call has to obtain the token another way.
        token.setAccessible(true);
        token.set(null, null);
        awaitOnlyCardOf("林芳");
    }

    /** A later call carries the user's session: the patients' screen lists the user alone. */
    private void awaitOnlyCardOf(String name) throws InterruptedException {
        // A new patients screen on each call, so the list loads with whatever token is current at
        // that moment.
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class).setup().get();
        final ListView list = (ListView) cards.findViewById(card.ui.R.id.cards_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Exactly one row; a higher count would mean another account's patients were
                // returned.
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(name, ((IllPatRes) list.getAdapter().getItem(0)).commpatName);
    }

    @Test
    public void unknownPhoneOffersRegisterWithThatPhone() throws Exception {
        final MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        type(page(login, 0), R.id.phone_et, "13900009999");
        type(page(login, 0), R.id.password_et, "123456");
        tap(login.findViewById(R.id.login_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // Requires the message view, so a latest dialog without R.id.dialog_msg_tv does
                // not end the wait.
                return latest != null && latest.isShowing() && latest.findViewById(R.id.dialog_msg_tv) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号没有注册", ((TextView) dialog.findViewById(R.id.dialog_msg_tv)).getText().toString());
        // The dialog's right button opens registration, passing the typed phone as "arg0".
        tap(dialog.findViewById(R.id.dialog_right_tv));

        Intent register = next(login);
        assertEquals(MAccountRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13900009999", register.getStringExtra("arg0"));
        assertFalse(app().isLogin());
    }

    @Test
    public void codeLoginNeedsCodeThenLogsIn() throws Exception {
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        // Switches the pager to the code page; index 1 is used for all of its fields.
        tap(login.findViewById(R.id.login_code_tv));
        View codePage = page(login, 1);
        type(codePage, R.id.phone_et, "13800000002");
        tap(login.findViewById(R.id.login_tv));
        // Login before any code is requested is refused on the device with a toast, so no wait is
        // needed.
        assertEquals("请输先获取验证码", ShadowToast.getTextOfLatestToast());

        tap(codePage.findViewById(R.id.code_vc));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // getCodeCid becomes non-null once the server has answered the code request.
                return ((VerificationCodeView) login_code(login)).getCodeCid() != null;
            }
        });
        tap(login.findViewById(R.id.login_tv));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // a code other than the one sent is refused by the server
        type(codePage, R.id.code_et, "000000");
        login.findViewById(R.id.login_tv).performClick();
        // This refusal comes from the server, so unlike the two above the toast is awaited.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(app().isLogin());

        type(codePage, R.id.code_et, lastCode());
        tap(login.findViewById(R.id.login_tv));
        awaitLogin();
        assertEquals("林芳", app().getUserPat().patName);
    }

    /**
     * Finds the code view on page 1; the cast in the wait above assumes it is a
     * VerificationCodeView.
     */
    private static View login_code(Activity login) {
        return page(login, 1).findViewById(R.id.code_vc);
    }

    @Test
    public void agreementOpensAsWebPage() throws Exception {
        final MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.privacy_tv));
        // An array holder lets the condition hand the intent out; each poll of next() consumes an
        // intent, so polling stops at the first non-null one.
        final Intent[] web = new Intent[1];
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                web[0] = next(login);
                return web[0] != null;
            }
        });
        assertEquals(MBaseWebFlyActivity.class.getName(), web[0].getComponent().getClassName());
        // The agreement arrives as a serialized MBaseWeb under "bean", carrying HTML text.
        MBaseWeb bean = (MBaseWeb) web[0].getSerializableExtra("bean");
        assertEquals("隐私政策", bean.title);
        assertTrue(bean.htmlCode.contains("隐私政策"));
    }

    @Test
    public void registerInTwoSteps() throws Exception {
        // a new phone registers over the last user
        logIn("13800000001", "123456");
        Intent start = new Intent().putExtra("arg0", "13911112222");
        // The phone comes from extra "arg0", as the login screen's register offer passes it.
        MAccountRegisterActivity first = Robolectric.buildActivity(MAccountRegisterActivity.class, start).setup().get();
        TextView nextTv = (TextView) first.findViewById(R.id.register_in_button);
        tap(first.findViewById(R.id.code_vc));
        awaitCodeSent(first);
        ViewGroup codeLl = (ViewGroup) first.findViewById(R.id.code_ll);
        ((EditText) codeLl.getChildAt(0)).setText("12");
        assertFalse(nextTv.isEnabled());
        ((EditText) codeLl.getChildAt(0)).setText(lastCode());
        assertTrue(nextTv.isEnabled());
        tap(nextTv);
        // With the agreement checkbox unticked, the next step is refused with the register_prompt
        // text.
        assertEquals(first.getString(R.string.register_prompt), ShadowToast.getTextOfLatestToast());
        tap(first.findViewById(R.id.checkBox));
        tap(nextTv);
        Intent data = next(first);
        assertEquals(MAccountRegisterDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("13911112222", ((MAccountRegisterReq) data.getSerializableExtra("bean")).phone);

        final MAccountRegisterDataActivity second = Robolectric.buildActivity(MAccountRegisterDataActivity.class, data)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The data screen fills the ID-card type label asynchronously, so the test waits
                // for it before typing.
                return "身份证".equals(((TextView) second.findViewById(R.id.card_type_text_tv)).getText().toString());
            }
        });
        type(second.getWindow().getDecorView(), R.id.username_et, "王五");
        type(second.getWindow().getDecorView(), R.id.id_card_et, "460100199001011230");
        type(second.getWindow().getDecorView(), R.id.password_et, "abc123");
        // birthday and sex are asked for
        tap(second.findViewById(R.id.submit_in_button));
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        assertTrue(second.findViewById(R.id.pat_birth_tv).isShown());
        tap(second.findViewById(R.id.pat_birth_tv));
        // The date dialog is reached by position: the content view's first child, whose first
        // child holds the year, month and day NumberPickers and whose second child confirms.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content);
        picker = (ViewGroup) picker.getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1990);
        // the month and the day are picked too
        assertTrue(wheels.getChildAt(1).isShown() && wheels.getChildAt(2).isShown());
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        ((NumberPicker) wheels.getChildAt(2)).setValue(4);
        // Confirming writes the date zero-padded: 1990, 3 and 4 give 1990-03-04.
        picker.getChildAt(1).performClick();
        assertEquals("1990-03-04", ((TextView) second.findViewById(R.id.pat_birth_tv)).getText().toString());
        tap(second.findViewById(R.id.pat_sex_tv));
        // The sex options appear in a popup window, so they are found through the application
        // shadow rather than the activity's views.
        ViewGroup sexes = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.options_ll);
        assertEquals("男", ((TextView) sexes.getChildAt(0)).getText().toString());
        sexes.getChildAt(0).performClick();
        tap(second.findViewById(R.id.submit_in_button));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "王五".equals(app().getUserPat().patName);
            }
        });
        assertNotNull(TokenManager.getToken());

        Intent success = next(second);
        assertEquals(MAccountSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("register", success.getStringExtra("arg0"));
        // Index 2 is the new row, which assumes the table held two rows before this registration.
        Map<String, Object> pat = StandInServer.table("patients").get(2);
        assertEquals("13911112222", pat.get("patMobile"));
        assertEquals("CN", pat.get("patIdcardType"));
        assertEquals("M", pat.get("patGender"));
        assertTrue(((String) pat.get("patBirthday")).startsWith("1990-"));
        assertEquals(EncryptUtil.encrypt("abc123"), pat.get("patPassword"));
        assertEquals(EncryptUtil.encrypt("abc123"), CacheUtil.get(CacheUtil.KEY_PASSWORD));
        // the server takes sex, birthday and so the age from the ID number
        assertEquals("M", pat.get("patGender"));
        // The picked 1990-03-04 is not kept: the stored 1990-01-01 matches the digits 19900101 in
        // the typed ID number.
        assertEquals("1990-01-01", pat.get("patBirthday"));
        // Age is expected as the current year minus 1990, with no adjustment for whether the
        // birthday has passed this year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990),
                app().getUserPat().patRecord.getPatAge());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        Intent start = new Intent().putExtra("arg0", "forget_psw");
        MAccountPwdActivity first = Robolectric.buildActivity(MAccountPwdActivity.class, start).setup().get();
        // The next step is refused on the device until a code has been requested.
        tap(first.findViewById(R.id.next_tv));
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        type(first.getWindow().getDecorView(), R.id.phone_et, "13800000002");
        tap(first.findViewById(R.id.code_vc));
        awaitCodeSent(first);
        type(first.getWindow().getDecorView(), R.id.code_et, lastCode());
        tap(first.findViewById(R.id.next_tv));
        // No wait is needed before next(): the tap itself starts the new-password screen.
        Intent next = next(first);
        assertEquals(MAccountPwdNewActivity.class.getName(), next.getComponent().getClassName());

        final MAccountPwdNewActivity second = Robolectric.buildActivity(MAccountPwdNewActivity.class, next).setup().get();
        type(second.getWindow().getDecorView(), R.id.password_et, "newpass1");
        type(second.getWindow().getDecorView(), R.id.password_again_et, "newpass1");
        tap(second.findViewById(R.id.submit_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return second.isFinishing();
            }
        });
        // Row 1 is the patient for the phone used here; the cache digest and a non-null token show
        // that the reset also leaves the user logged in.
        assertEquals(EncryptUtil.encrypt("newpass1"), StandInServer.table("patients").get(1).get("patPassword"));
        assertEquals(EncryptUtil.encrypt("newpass1"), CacheUtil.get(CacheUtil.KEY_PASSWORD));
        assertNotNull(TokenManager.getToken());
    }

    /** Waits until the screen shows that the code was sent. */
    private void awaitCodeSent(final Activity activity) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // A prefix match, so any text after the sent message still ends the wait.
                return ((TextView) activity.findViewById(R.id.code_msg_tv)).getText().toString().startsWith("验证码已发送");
            }
        });
    }
}
