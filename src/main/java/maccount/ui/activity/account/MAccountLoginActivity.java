/*
 * Login screen offering password login and SMS-code login as two pages of a non-swiping pager,
 * with one shared login button that acts on whichever page is showing. Password login encrypts the
 * password and sends it with the push client id. Code login first checks the image code through
 * the code page, and `codeLogin(boolean)` then finishes the request. Every server reply comes back
 * through `onBack` as an integer code: a successful login stores the user and closes the screen,
 * and agreement or privacy content opens a web page. An unregistered number shows a hint dialog
 * whose second button leads to registration. The `phone` and `password` fields are written when a
 * request is sent and read again when its reply arrives.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Date;

import maccount.R;
import maccount.net.manager.help.AgreementManager;
import maccount.net.account.LoginCall;
import dranodor.net.res.other.HelpDetailsRes;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.pages.login.CodeLoginPage;
import maccount.ui.pages.login.PwdLoginPage;

import modulebase.net.manager.TokenManager;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.CacheUtil;
import modulebase.common.util.EncryptUtil;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;

public class MAccountLoginActivity extends MBaseNormalBar implements View.OnLongClickListener {

    TextView loginCodeTv, loginPwdTv, loginTv;
    ViewPagerNotSlide page;

    private MBasePageAdapter adapter;
    private HintDialog dialogHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_login);
        setAccountBarColor();
        setBarBack(R.drawable.maccount_back);
        setBarLineShow(false);
        initViews();

        // The long-click listener is attached only in debug builds.
        if (LogUtil.isDebug) {
            loginTv.setOnLongClickListener(this);
        }
        dialogHint = new HintDialog(this);
        // Button taps on this dialog are routed to `onDialogBack`.
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setMsgGravity(Gravity.CENTER);
    }

    private void initViews() {
        loginTv = (TextView) findViewById(R.id.login_tv);
        page = (ViewPagerNotSlide) findViewById(R.id.page);

        loginPwdTv = (TextView) findViewById(R.id.login_pwd_tv);
        loginCodeTv = (TextView) findViewById(R.id.login_code_tv);
        loginTv.setOnClickListener(this);
        loginPwdTv.setOnClickListener(this);
        loginCodeTv.setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);

        // Page order sets the indexes used throughout: index 0 is the password page and index 1 is
        // the code page. Both pages receive the shared login button.
        PwdLoginPage page0 = new PwdLoginPage(this, loginTv);
        CodeLoginPage page1 = new CodeLoginPage(this, loginTv);

        ArrayList<MBaseViewPage> maBaseViewPages = new ArrayList<>();
        maBaseViewPages.add(page0);
        maBaseViewPages.add(page1);
        adapter = new MBasePageAdapter(maBaseViewPages);
        page.setAdapter(adapter);

        findViewById(R.id.agreement_tv).setOnClickListener(this);
        findViewById(R.id.privacy_tv).setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the debug hook has no effect.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.login_pwd_tv) {
            // The first color marks the selected tab and the second marks the other one; the code
            // tab below uses them the other way round. The "forget password" link is shown only on
            // the password page.
            loginPwdTv.setTextColor(0xff0893ff);
            loginCodeTv.setTextColor(0xffcccccc);
            page.setCurrentItem(0, true);
            adapter.pagers.get(0).onInitData();
            findViewById(R.id.login_forget_pwd_tv).setVisibility(View.VISIBLE);
        }
        if (id == R.id.login_code_tv) {
            loginCodeTv.setTextColor(0xff0893ff);
            loginPwdTv.setTextColor(0xffcccccc);
            page.setCurrentItem(1, true);
            adapter.pagers.get(1).onInitData();
            findViewById(R.id.login_forget_pwd_tv).setVisibility(View.INVISIBLE);
            return;
        }

        if (id == R.id.login_forget_pwd_tv) {
            ActivityRouter.startActivity(MAccountPwdActivity.class, "forget_psw");
            return;
        }

        if (id == R.id.login_register_tv) {
            //传手机号过去
            phone = ((PwdLoginPage) adapter.pagers.get(0)).getPhone();
            ActivityRouter.startActivity(MAccountRegisterActivity.class, phone);
            return;
        }

        if (id == R.id.login_tv) {
            // Chooses the login type from the visible page index, so the tab handlers above must
            // keep the pager in step.
            if (page.getCurrentItem() == 0) {//账号密码
                pwdLogin();
            } else {//手机号
                codeLogin();
            }
        }

        if (id == R.id.agreement_tv) {
            // One lazily created manager serves both links. `setAgreement` or `setPrivacy` picks
            // the content before each request, and the reply arrives as code 800.
            if (detailsManager == null) {
                detailsManager = new AgreementManager(this);
            }
            dialogShow();
            detailsManager.setAgreement();
            detailsManager.request();
            return;
        }

        if (id == R.id.privacy_tv) {
            if (detailsManager == null) {
                detailsManager = new AgreementManager(this);

            }
            dialogShow();
            detailsManager.setPrivacy();
            detailsManager.request();
            return;
        }
    }

    /**
     * Shared by the agreement and privacy links.
     */
    private AgreementManager detailsManager;

    /**
     * Created by whichever login runs first and then reused for both login types.
     */
    private LoginCall manager;
    /**
     * Hold the credentials of the latest request, so that `onBack` stores exactly what was sent.
     * `password` is already encrypted, or empty after a code login.
     */
    private String phone, password;

    private void pwdLogin() {
        if (manager == null) {
            manager = new LoginCall(this);
        }

        phone = ((PwdLoginPage) adapter.pagers.get(0)).getPhone();
        password = EncryptUtil.encrypt(((PwdLoginPage) adapter.pagers.get(0)).getPassword());

        dialogShow();

        final String clientid = PushManager.getInstance().getClientid(this);
        manager.loginWithPassword(phone, password, clientid);
        manager.request();
    }

    /**
     * First half of the code login. It validates the input and starts the image code check,
     * leaving the progress dialog open until `codeLogin(boolean)` runs.
     */
    private void codeLogin() {
        if (manager == null) {
            manager = new LoginCall(this);
        }

        // Clearing the password here means a code login caches an empty password in `onBack`.
        phone = ((CodeLoginPage) adapter.pagers.get(1)).getPhone();
        password = "";
        String phonePwd = ((CodeLoginPage) adapter.pagers.get(1)).getPhonePwd();
        String imgValue = ((CodeLoginPage) adapter.pagers.get(1)).getImgValue();

        if (TextUtils.isEmpty(phonePwd)) {
            ToastUtil.showToast("请输先获取验证码");
            return;
        }

        if (TextUtils.isEmpty(imgValue)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        dialogShow();
        ((CodeLoginPage) adapter.pagers.get(1)).checkImgCode(imgValue);
    }

    /**
     * Second half of the code login. It relies on `codeLogin()` having run first, which created
     * `manager` and stored `phone`. With false it only closes the progress dialog; otherwise it
     * rereads both codes from the page and sends the captcha login.
     */
    public void codeLogin(boolean flag) {
        if (!flag) {
            dialogDismiss();
            return;
        }
        String phonePwd = ((CodeLoginPage) adapter.pagers.get(1)).getPhonePwd();
        String imgValue = ((CodeLoginPage) adapter.pagers.get(1)).getImgValue();
        final String clientid = PushManager.getInstance().getClientid(this);
        manager.loginWithCaptcha(phone, clientid, imgValue, phonePwd);
        manager.request();

    }

    @Override
    public void onBack(int what, Object objResult, String msgStr, String other) {
        switch (what) {
            case 300://登录
                msgStr = "登录成功";
                // The cache holds the phone of the last successful login. User data is cleared
                // only when a different number logs in.
                final String cache = CacheUtil.get(CacheUtil.KEY_PHONE);
                if (!TextUtils.isEmpty(cache) && !cache.equals(phone)) {
                    // the clear drops the last user's token: keep the one this login brought
                    final String token = TokenManager.getToken();
                    application.clearUserData();
                    TokenManager.setToken(token);
                }
                CacheUtil.put(CacheUtil.KEY_PHONE, phone);
                CacheUtil.put(CacheUtil.KEY_PASSWORD, password);
                dialogDismiss();
                //                用户基本信息
                UserPatDTO dto = (UserPatDTO) objResult;
                // Copies the patient record from the DTO onto `pat`, stamps the login time, and
                // hands it to the application. Push is initialized after the user is set, and then
                // the screen closes.
                dto.setPatIdCard();
                UserPat pat = dto.pat;
                pat.patRecord = dto.userCommonPatVo;
                pat.loginTime = DateUtil.format(new Date(), DateUtil.FORMAT_DATE_TIME);
                application.setUserPat(pat);
                PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
                finish();
                break;
            case 800:
                dialogDismiss();
                final HelpDetailsRes backInfo = (HelpDetailsRes) objResult;

                // A null payload returns early, which also skips `super.onBack`.
                if (backInfo == null) {
                    return;
                }
                MBaseWeb web = new MBaseWeb();
                // Content of type "URL" opens `sourceUrl` as web type 1. Any other type renders
                // the inline HTML `content` as type 2.
                if ("URL".equals(backInfo.newsType)) {
                    web.url = backInfo.sourceUrl;
                    web.title = backInfo.title;
                    web.type = 1;
                } else {
                    web.htmlCode = backInfo.content;
                    web.type = 2;
                    web.title = backInfo.title;
                }
                ActivityRouter.startActivity(MBaseWebFlyActivity.class, web);
                loadingSucceed();
                break;
            case 506://没有注册
                dialogDismiss();
                dialogHint.setMsg("提示", "该手机号没有注册");
                dialogHint.setBtnsText("取消", "去注册");
                dialogHint.show();
                break;
            case 501:
                dialogDismiss();
                break;
            default:
                dialogDismiss();
                break;
        }
        super.onBack(what, objResult, msgStr, other);
    }

    @Override
    public void onDialogBack(int whichDialog, int whichButton, String... content) {
        // The buttons were set as cancel and "go register", so button 2 opens registration with
        // the number that was just tried. The dialog is dismissed for either button.
        if (whichButton == 2) {
            ActivityRouter.startActivity(MAccountRegisterActivity.class, phone);
        }
        dialogHint.dismiss();
    }

}
