/*
 * Drives the continuation-prescription screens against the StandInServer tables and checks both
 * what the screens show and what rows the server records. Each test logs in locally and on the
 * server, then builds activities from the intents earlier screens started, reading those intents
 * off the application's queue. The flows covered are: the home count, a pay attempt through two
 * channels, a patient's hospital history, and a renewal that uploads a camera photo and submits an
 * EXTERNAL application. A last test opens the application screen read-only without logging in.
 */
package evnelia.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import evnelia.R;
import evnelia.ui.activity.apply.ApplyOuterCourtActivity;
import evnelia.ui.activity.apply.ApplySuccessActivity;
import evnelia.ui.activity.apply.HisPresActivity;
import evnelia.ui.activity.prescription.photo.PhotoPrescriptionActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.utils.photo.PhotoManager;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Continuation prescriptions: the home count, paying an unpaid one, the hospital
 * history and renewing with photos of an outside prescription, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuationTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in as 张伟 (patient 9001). */
    private void logIn() throws InterruptedException {
        // The app reads its user from AppApplication while the server keeps its own session, so
        // both are set. The id matches the patId that pat() writes into each patient record.
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        user.patIdcard = "460100199001011234";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /**
     * Builds a patient record belonging to patient 9001. Its id is the record's own id (9101 or
     * 9103 here), which the server checks against the logged-in account.
     */
    private static IllPatRes pat(String id, String name) {
        IllPatRes pat = new IllPatRes();
        pat.id = id;
        pat.patId = "9001";
        pat.commpatName = name;
        return pat;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the application's shadow, so it catches starts made by any activity. Each call
     * removes the intent it returns, and null means nothing was started since the last read.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeShowsMyContinuationCount() throws Exception {
        logIn();
        final ContinuationMainActivity home = Robolectric.buildActivity(ContinuationMainActivity.class).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(home, R.id.count_tv).length() > 0;
            }
        });
        assertEquals("我的续方：1", text(home, R.id.count_tv));
    }

    @Test
    public void payAnUnpaidContinuationPrescription() throws Exception {
        logIn();
        ContinuationMainActivity home = Robolectric.buildActivity(ContinuationMainActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.list_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // only my own unpaid prescription
        assertEquals(1, list.getAdapter().getCount());
        // Binding row 0 straight from the adapter lets the test read the fee text without laying
        // the list out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("待缴费：96.80元", ((TextView) row.findViewById(R.id.fee_tv)).getText().toString());
        tapItem(list, 0);
        Intent next = nextStarted();
        assertEquals(ContinuationPayActivity.class.getName(), next.getComponent().getClassName());

        // Building from the started intent gives the pay screen the extras the list row put on it.
        final ContinuationPayActivity pay = Robolectric.buildActivity(ContinuationPayActivity.class, next).setup().get();
        final TextView price = (TextView) pay.findViewById(res.R.id.pay_num_tv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return price.getText().length() > 0;
            }
        });
        // A contains check accepts the amount however the pay screen formats it, for example
        // "96.8" or "96.80".
        assertEquals(true, price.getText().toString().contains("96.8"));
        // Alipay (the default) is asked to pay the payment the server opened; it answers unpaid
        tap(pay.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "支付宝支付不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The test keeps this list and checks its size again inside a later condition, so it
        // relies on later payments being added to the same list.
        final List<Map<String, Object>> payments = StandInServer.table("payments");
        assertEquals(1, payments.size());
        assertEquals("D20261215001", payments.get(0).get("ddid"));
        assertEquals("ALIPAY", payments.get(0).get("tradeChannel"));
        assertEquals("UNPAID", payments.get(0).get("status"));
        // After an unpaid answer the pay screen stays open, so another channel can be tried.
        assertEquals(false, pay.isFinishing());
        // WeChat: no WeChat app here, the payment stays unpaid too
        pay.findViewById(res.R.id.pay_wx_rl).performClick();
        pay.findViewById(res.R.id.pay_tv).performClick();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits for the second payment row and for the latest dialog to be closed, so the
                // assertions below see the screen after it handled the answer.
                return payments.size() == 2 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("WECHATAPP", payments.get(1).get("tradeChannel"));
        assertEquals("UNPAID", payments.get(1).get("status"));
        assertEquals(false, pay.isFinishing());
    }

    @Test
    public void historyListsThePatientsPrescriptionsOnly() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HisPresActivity.class);
        // Patient 9101 belongs to the logged-in account, so its history is returned.
        intent.putExtra("bean", pat("9101", "张伟"));
        final HisPresActivity his = Robolectric.buildActivity(HisPresActivity.class, intent).setup().get();
        final ListView list = (ListView) his.findViewById(R.id.list_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals("就诊人：张伟", text(his, R.id.pat_tv));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("诊断：高血压", ((TextView) row.findViewById(R.id.ill_tv)).getText().toString());

        // another account's patient: the server refuses and says why
        intent.putExtra("bean", pat("9103", "林芳"));
        Robolectric.buildActivity(HisPresActivity.class, intent).setup();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "就诊人不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void renewWithPhotosOfAnOutsidePrescription() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPrescriptionActivity.class);
        intent.putExtra("bean", pat("9101", "张伟"));
        final PhotoPrescriptionActivity photo = Robolectric.buildActivity(PhotoPrescriptionActivity.class, intent)
                .setup().get();
        // no photo yet
        tap(photo.findViewById(R.id.tvNext));
        assertEquals("请添加处方照片", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((EditText) photo.findViewById(R.id.etRemarks)).setText("高血压长期用药");
        // The counter shows characters typed against a 100-character limit: the seven-character
        // remark gives "7/100".
        assertEquals("7/100", text(photo, R.id.tvRemarksNumber));
        // the camera hands back a picture, which is uploaded (the form carries the app's version name)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera request is started for real so that receiveResult below can match it.
        // nextStarted then drops the camera intent from the queue, so the next read sees only the
        // screen that next opens.
        photo.startActivityForResult(camera, PhotoManager.REQUEST_CAMERA);
        nextStarted();
        Intent data = new Intent();
        // A 4x4 bitmap under "data" is the thumbnail form of a camera result.
        data.putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, data);
        final Intent[] outer = new Intent[1];
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Next is tapped again on each check until one tap starts an activity, since taps
                // made before the photo is handled start nothing.
                tap(photo.findViewById(R.id.tvNext));
                outer[0] = nextStarted();
                return outer[0] != null;
            }
        });
        assertEquals(ApplyOuterCourtActivity.class.getName(), outer[0].getComponent().getClassName());
        // The remark travels to the outside-prescription screen as arg0 and is shown there again.
        assertEquals("高血压长期用药", outer[0].getStringExtra("arg0"));

        ApplyOuterCourtActivity apply = Robolectric.buildActivity(ApplyOuterCourtActivity.class, outer[0])
                .setup().get();
        assertEquals("高血压长期用药", text(apply, R.id.etRemarks));
        // Without arg1 the screen is editable, so the submit control is visible.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.cbNext).getVisibility());
        tap(apply.findViewById(R.id.cbNext));
        final Intent[] success = new Intent[1];
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                success[0] = nextStarted();
                return success[0] != null;
            }
        });
        assertEquals(ApplySuccessActivity.class.getName(), success[0].getComponent().getClassName());
        List<Map<String, Object>> rows = StandInServer.table("continuations");
        // The newest row is last, so this reads the application just submitted.
        Map<String, Object> row = rows.get(rows.size() - 1);
        assertEquals("EXTERNAL", row.get("type"));
        assertEquals("9101", row.get("compatId"));
        // One attachment id, for the single photo taken.
        assertEquals(1, ((List<?>) row.get("attaIdList")).size());
        ApplySuccessActivity done = Robolectric.buildActivity(ApplySuccessActivity.class, success[0]).setup().get();
        assertEquals("就诊人：张伟", text(done, R.id.pat_tv));
    }

    @Test
    public void readOnlyApplicationHidesSubmit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyOuterCourtActivity.class);
        // An empty photo list and arg1 "1" open the screen as a read-only detail, with no login
        // needed.
        intent.putExtra("bean", new ArrayList<String>());
        intent.putExtra("arg1", "1");
        ApplyOuterCourtActivity apply = Robolectric.buildActivity(ApplyOuterCourtActivity.class, intent).setup().get();
        assertEquals("申请处方详情", text(apply, R.id.title_tv));
        assertEquals(View.GONE, apply.findViewById(R.id.cbNext).getVisibility());
        // no remark passed: the remark block is hidden
        assertEquals(View.GONE, apply.findViewById(R.id.llRemarks).getVisibility());
        assertNotNull(apply);
    }
}
