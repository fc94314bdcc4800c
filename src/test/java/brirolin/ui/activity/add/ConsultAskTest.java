/*
 * Robolectric tests of the consultation flows: picture, follow-up prescription, department and
 * video consultations, and a question about a physical-exam finding. Each is checked against the
 * row stored in the consults table of ServerRule's server and against the screen started next.
 * KeysApp stands in for the application, so name lookups for screens and pages return real classes
 * and verification requests are only recorded. Each test logs in through logIn, builds the asking
 * screen from an Intent whose extras are named arg0, arg1 and so on in order, submits, and then
 * reads the started activity.
 */
package brirolin.ui.activity.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import brirolin.R;
import brirolin.ui.activity.BriroLinEvaluateActivity;
import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsVideoActivity;
import brirolin.ui.activity.pay.PayConsultActivity;
import brirolin.ui.page.ConsultChoicenessPage;
import brirolin.ui.page.ConsultRefreshEvent;
import mhos.ui.activity.registered.HospitalDeptsConsultActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.activity.MBaseActivity;
import modulebase.ui.bean.MedicalConsultBean;
import modulebase.ui.pages.MBaseViewPage;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * Asking a doctor, a department, for a follow-up prescription, for a video
 * consultation and about a physical-exam finding, then paying, on the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultAskTest.KeysApp.class)
public class ConsultAskTest {

    /** The application as MainApplication resolves the keys of these screens and pages. */
    public static class KeysApp extends AppApplication {
        /**
         * Set by startAuth, so a test can read which verification was asked for and for which
         * record; 0 and null until then.
         */
        public int authType;
        public String authPat;

        @Override
        public Class<?> getActivityClass(String name) {
            switch (name) {
                case "BriroLinDetailsActivity":
                    return BriroLinDetailsActivity.class;
                case "BriroLinDetailsVideoActivity":
                    return BriroLinDetailsVideoActivity.class;
                case "PayConsultActivity":
                    return PayConsultActivity.class;
                case "BriroLinEvaluateActivity":
                    return BriroLinEvaluateActivity.class;
            }
            // Any other name falls through to Activity.class, so a lookup here never returns null.
            return Activity.class;
        }

        @Override
        public MBaseViewPage getStartViewPage(MBaseActivity context, String pageName, Object obj, String... v) {
            // That one page name returns a ConsultRefreshEvent built with the context. Every other
            // name gets a ConsultChoicenessPage, handed the first extra value when one is passed.
            if ("MDocQueryConsultMePager".equals(pageName)) {
                return new ConsultRefreshEvent(context);
            }
            ConsultChoicenessPage page = new ConsultChoicenessPage(context);
            if (v != null && v.length > 0) {
                page.setParam(v[0]);
            }
            return page;
        }

        @Override
        public void startAuth(int type, String patId) {
            // Only records the arguments; this override opens no screen.
            authType = type;
            authPat = patId;
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in as 张伟 (patient 9001); his own record, verified or not, is the default patient. */
    public static void logIn(ServerRule server, boolean verified) throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        user.patIdcard = "460100199001011234";
        IllPatRes pat = new IllPatRes();
        pat.id = "9101";
        pat.patId = "9001";
        pat.self = true;
        pat.commpatName = "张伟";
        pat.commpatGender = "M";
        pat.commpatMobile = "13800000001";
        pat.commpatIdcard = "460100199001011234";
        // The verified flag sets the record's auth status, which decides whether submitting is
        // blocked by the verification dialog, as the unverified test shows.
        pat.setAuthStatus(verified);
        user.patRecord = pat;
        AppApplication.instance.setUserPat(user);
        // The user is set locally through setUserPat and also logged in on the server, so requests
        // from the screens carry a session.
        server.logIn("13800000001", "123456");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent start(Class<?> cls, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are named by position, so args[0] becomes arg0, matching the
        // getStringExtra("arg0") reads in the screens.
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    private static void submit(Activity activity) {
        // Submitting goes through the title bar's right-hand text, not through a button inside the
        // form.
        tap(activity.findViewById(res.R.id.bar_right_tv));
    }

    private List<Map<String, Object>> consults() {
        // Each test takes the table's last row as the consultation just created.
        return StandInServer.table("consults");
    }

    @Test
    public void pictureConsultToAPaidDoctorGoesToPaymentWhichStaysUnpaid() throws Exception {
        logIn(server, true);
        MDocConsultQuickActivity ask = Robolectric.buildActivity(MDocConsultQuickActivity.class,
                start(MDocConsultQuickActivity.class, "1", "501", "王建国")).setup().get();
        assertEquals("图文咨询", text(ask, res.R.id.bar_title_tv));
        assertEquals("王建国", text(ask, R.id.consult_tag_tv));
        assertEquals("张伟  男   0岁", text(ask, R.id.consult_pat_tv));

        // Empty text is rejected with a toast before anything is sent.
        submit(ask);
        assertEquals("请填写病情信息", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.consult_msg_et)).setText("头晕三天，血压160/100");
        submit(ask);
        Intent pay = server.awaitStarted();
        assertEquals(PayConsultActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> row = consults().get(consults().size() - 1);
        assertEquals("PIC", row.get("consultType"));
        assertEquals("头晕三天，血压160/100", row.get("consultContent"));
        assertEquals("0", row.get("consultStatus"));
        // The payment screen's inputs: arg0 is the consultation kind passed in, arg1 is the new
        // row's id, and arg2 is the fee in fen, so 2000 is shown below as 20.00.
        assertEquals("1", pay.getStringExtra("arg0"));
        assertEquals(row.get("id"), pay.getStringExtra("arg1"));
        assertEquals("2000", pay.getStringExtra("arg2"));
        assertEquals("900", pay.getStringExtra("arg3"));

        // The fee is shown; Alipay (a billing stand-in) answers unpaid.
        PayConsultActivity payScreen = Robolectric.buildActivity(PayConsultActivity.class, pay).setup().get();
        assertEquals("20.00", text(payScreen, res.R.id.pay_num_tv));
        tap(payScreen.findViewById(res.R.id.pay_tv));
        // The payment answer arrives asynchronously, so the test waits for the failure toast
        // instead of checking at once.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "支付宝支付不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The row gets a tradeNo but keeps status "0", so a failed payment leaves the consultation
        // unpaid.
        assertNotNull(row.get("tradeNo"));
        assertEquals("0", row.get("consultStatus"));
    }

    @Test
    public void unverifiedPatientIsAskedToVerifyAndNothingIsSent() throws Exception {
        logIn(server, false);
        // Counting first lets the last assertion prove that no row was added.
        int before = consults().size();
        MDocConsultQuickActivity ask = Robolectric.buildActivity(MDocConsultQuickActivity.class,
                start(MDocConsultQuickActivity.class, "1", "501", "王建国")).setup().get();
        // A paste beyond the limit is cut to 500 and the user is told.
        StringBuilder longText = new StringBuilder();
        // 600 characters are set at once; the field keeps the first 500 and toasts the limit.
        for (int i = 0; i < 600; i++) {
            longText.append('咳');
        }
        ((EditText) ask.findViewById(R.id.consult_msg_et)).setText(longText);
        assertEquals("输入内容500以内", ShadowToast.getTextOfLatestToast());
        assertEquals(500, text(ask, R.id.consult_msg_et).length());
        submit(ask);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该就诊人没有实名认证，无法执行该操作",
                ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // The dialog's right button asks for verification, and KeysApp records type 11 with the
        // record id 9101 rather than the patient id 9001.
        tap(dialog.findViewById(res.R.id.dialog_right_tv));
        KeysApp app = (KeysApp) AppApplication.instance;
        assertEquals(11, app.authType);
        assertEquals("9101", app.authPat);
        assertEquals(before, consults().size());
    }

    @Test
    public void freeFollowUpPrescriptionOpensTheChat() throws Exception {
        logIn(server, true);
        MDocConsultQuickActivity ask = Robolectric.buildActivity(MDocConsultQuickActivity.class,
                start(MDocConsultQuickActivity.class, "3", "501", "王建国")).setup().get();
        assertEquals("复诊续方", text(ask, res.R.id.bar_title_tv));
        assertEquals("续方信息", text(ask, R.id.consult_title_tv));
        ((EditText) ask.findViewById(R.id.consult_msg_et)).setText("氨氯地平吃完了，需要续方");
        submit(ask);
        Intent chat = server.awaitStarted();
        assertEquals(BriroLinDetailsActivity.class.getName(), chat.getComponent().getClassName());
        Map<String, Object> row = consults().get(consults().size() - 1);
        assertEquals("CONTINUATION", row.get("consultType"));
        // There is no payment step: the row starts at status "1", and the chat opens at once with
        // the row id and an empty second extra.
        assertEquals("1", row.get("consultStatus"));
        assertEquals(row.get("id"), chat.getStringExtra("arg0"));
        assertEquals("", chat.getStringExtra("arg1"));
    }

    @Test
    public void departmentsWithDoctorsListTheirDepartments() throws Exception {
        logIn(server, true);
        HospitalDeptsConsultActivity depts = Robolectric.buildActivity(HospitalDeptsConsultActivity.class,
                start(HospitalDeptsConsultActivity.class, "3&500")).setup().get();
        final ListView groups = (ListView) depts.findViewById(mhos.R.id.group_lv);
        ListView items = (ListView) depts.findViewById(mhos.R.id.items_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return groups.getAdapter().getCount() > 0;
            }
        });
        // 内科, 儿科, 全科; 外科 (骨科) has no doctor
        assertEquals(3, groups.getAdapter().getCount());
        // the first row, 内科 itself, is hidden; then its departments
        assertEquals(2, items.getAdapter().getCount());
        View row = ServerRule.row(items, 1);
        assertEquals("心血管内科", ((TextView) row.findViewById(mhos.R.id.name_tv)).getText().toString());
        // The hidden first row is laid out with zero height.
        assertEquals(0, items.getChildAt(0).getHeight());
        ServerRule.tapItem(items, 1);
        Intent ask = shadowOf(depts).getNextStartedActivity();
        assertEquals("2", ask.getStringExtra("arg0"));
        assertEquals("3&500", ask.getStringExtra("arg1"));
        // The department id of the tapped row travels as arg3.
        assertEquals("1001", ask.getStringExtra("arg3"));
    }

    @Test
    public void departmentConsultNeedsABountyAmountAndTakesTheFixedPrice() throws Exception {
        logIn(server, true);
        int before = consults().size();
        // the department list of the bounty price (where a department consultation starts) opens the consultation of the one picked
        Activity depts = Robolectric.buildActivity(mhos.ui.activity.registered.HospitalDeptsConsultActivity.class,
                start(mhos.ui.activity.registered.HospitalDeptsConsultActivity.class, "3&-1")).setup().get();
        final android.widget.ListView items = (android.widget.ListView) depts.findViewById(mhos.R.id.items_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return items.getAdapter() != null && items.getAdapter().getCount() > 0;
            }
        });
        // the first row, the whole department, is hidden: its one section follows
        ServerRule.tapItem(items, 1);
        Intent next = server.awaitStarted();
        // The picked section's name travels as arg2.
        assertEquals("心血管内科", next.getStringExtra("arg2"));
        MDocConsultQuickActivity bounty = Robolectric.buildActivity(MDocConsultQuickActivity.class,
                next.setClass(RuntimeEnvironment.getApplication(), MDocConsultQuickActivity.class)).setup().get();
        assertEquals("科室咨询", text(bounty, res.R.id.bar_title_tv));
        ((EditText) bounty.findViewById(R.id.consult_msg_et)).setText("胸闷");
        submit(bounty);
        // Submitting before a bounty is chosen stops with a toast and adds no row.
        assertEquals("请选择悬赏金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, consults().size());

        // The bounty is picked from the prices (fen) that the doctor search cached.
        modulebase.util.other.CacheUtil.saveObject(new String[]{"1000", "2000"},
                modulebase.util.other.CacheUtil.KEY_DEPT_PRICE);
        tap(bounty.findViewById(R.id.consult_price_rl));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup options = (android.view.ViewGroup) popup.getContentView().findViewById(res.R.id.options_ll);
        TextView second = (TextView) options.getChildAt(1);
        assertEquals("20.0元", second.getText().toString());
        tap(second);
        assertEquals("20.0元", text(bounty, R.id.consult_price_tv));
        submit(bounty);
        Intent bountyPay = server.awaitStarted();
        assertEquals(PayConsultActivity.class.getName(), bountyPay.getComponent().getClassName());
        assertEquals("2000", bountyPay.getStringExtra("arg2"));

        MDocConsultQuickActivity fixed = Robolectric.buildActivity(MDocConsultQuickActivity.class,
                start(MDocConsultQuickActivity.class, "2", "2&1500", "心血管内科", "1001")).setup().get();
        assertEquals("15.0元", text(fixed, R.id.consult_price_tv));
        ((EditText) fixed.findViewById(R.id.consult_msg_et)).setText("胸闷");
        submit(fixed);
        Intent pay = server.awaitStarted();
        assertEquals(PayConsultActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("arg0"));
        assertEquals("1500", pay.getStringExtra("arg2"));
        Map<String, Object> row = consults().get(consults().size() - 1);
        assertEquals("DEPT", row.get("consultType"));
        // The row's department comes from arg3.
        assertEquals("1001", row.get("deptId"));
    }

    @Test
    public void freeVideoConsultOpensTheVideoDetails() throws Exception {
        logIn(server, true);
        MDocConsultVideoQuickActivity ask = Robolectric.buildActivity(MDocConsultVideoQuickActivity.class,
                start(MDocConsultVideoQuickActivity.class, "502", "李秀兰")).setup().get();
        assertEquals("视频咨询", text(ask, res.R.id.bar_title_tv));
        assertEquals("李秀兰", text(ask, R.id.consult_tag_tv));
        ((EditText) ask.findViewById(R.id.consult_msg_et)).setText("心悸");
        ((EditText) ask.findViewById(R.id.video_date_et)).setText("周五下午");
        submit(ask);
        // No payment screen appears here: the video details open directly with the new row's id.
        Intent details = server.awaitStarted();
        assertEquals(BriroLinDetailsVideoActivity.class.getName(), details.getComponent().getClassName());
        Map<String, Object> row = consults().get(consults().size() - 1);
        assertEquals("VIDEO", row.get("consultType"));
        // The time typed into video_date_et is stored as hopeTime.
        assertEquals("周五下午", row.get("hopeTime"));
        assertEquals(row.get("id"), details.getStringExtra("arg0"));
    }

    @Test
    public void examFindingIsAskedWithTheFindingInTheQuestion() throws Exception {
        logIn(server, true);
        MedicalConsultBean bean = new MedicalConsultBean();
        bean.docId = "501";
        bean.docName = "王建国";
        bean.docPrice = "20";
        // docPrice "20" and replyNumber 10 produce the price line (咨询费20元/10条) checked below.
        bean.replyNumber = 10;
        bean.medicalTime = "2026-12-01";
        bean.medicalDetails = "总胆固醇偏高。";
        Intent intent = start(MDocConsultMedicalActivity.class);
        intent.putExtra("bean", bean);
        MDocConsultMedicalActivity ask = Robolectric.buildActivity(MDocConsultMedicalActivity.class, intent).setup().get();
        assertTrue(text(ask, R.id.medical_describe_tv).startsWith("以下是我的体检异常描述（报告日期为2026-12-01"));
        assertEquals("(咨询费20元/10条)", text(ask, R.id.doc_price_tv));
        ((EditText) ask.findViewById(R.id.consult_msg_et)).setText("需要吃药吗？");
        // This screen submits through submit_ll rather than through the bar button.
        tap(ask.findViewById(R.id.submit_ll));
        Intent pay = server.awaitStarted();
        assertEquals(PayConsultActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("arg0"));
        Map<String, Object> row = consults().get(consults().size() - 1);
        // The stored question is the finding text followed directly by the typed question, with no
        // separator.
        assertEquals("总胆固醇偏高。需要吃药吗？", row.get("consultContent"));
        assertEquals("PIC", row.get("consultType"));
    }
}
