/*
 * Tests the copy application form for the record chosen on CaseApplyActivity, with the patient
 * picked from a popup list. The first test goes through the form's refusals in turn: no patient,
 * no address for express, an unverified patient. It then opens the add-patient screen from the
 * list's last row and finally stores an application for the verified patient. The second test
 * uploads front and back ID photos with both requests pending at once and checks that each URL
 * lands in its own field.
 */
package mmine.ui.activity.mailing;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.images.config.entity.ImageEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mmine.R;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import mpatcard.ui.activity.cards.CardAddActivity;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Applying for a copy of a medical record with the patient picked in the form.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyApplyTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in as 张伟 (patient 9001). */
    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        // The ID number is set on the user together with id 9001 before the login.
        user.patIdcard = "460100199001011234";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the patients' popup and picks the row at position. */
    private void pickPat(final PopupWindow before, final int position) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // If before is given, the latest popup must also be that same instance, so a
                // reopened patients list is found only when the screen shows its popup again.
                return popup() != null && popup().isShowing() && (before == null || popup() == before);
            }
        });
        ListView list = (ListView) popup().getContentView().findViewById(card.ui.R.id.popup_lv);
        tapItem(list, position);
    }

    private static String text(CopyApplyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The application that the form's 下一步 stored, once the server has it. */
    private Map<String, Object> storedApply() throws InterruptedException {
        // The applies table is expected to start with one row, so the form's application is the
        // second one.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return StandInServer.table("applies").size() == 2;
            }
        });
        return StandInServer.table("applies").get(1);
    }

    @Test
    public void applyWithPickedPatient() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyApplyActivity.class)
                .putExtra("arg0", "报销").putExtra("arg1", "全部病历").putExtra("arg2", "无");
        final CopyApplyActivity apply = Robolectric.buildActivity(CopyApplyActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The notes arrive from the server; an empty text means they have not loaded yet.
                return text(apply, R.id.tvCareful).length() > 0;
            }
        });
        assertTrue(text(apply, R.id.tvCareful).contains("请上传就诊人身份证正反面照片"));
        // no patient in the form yet
        tap(apply.findViewById(R.id.tvNext));
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());

        // the list shows both patients and the add row
        tap(apply.findViewById(R.id.tvName));
        // Row 1 is 张小雨, and her name and ID number fill the form.
        pickPat(null, 1);
        assertEquals("张小雨", text(apply, R.id.tvName));
        assertEquals("460100201503031234", text(apply, R.id.tvCardId));
        // express needs an address
        tap(apply.findViewById(R.id.tvNext));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // window pick-up hides the consignee block; 张小雨 is not verified
        tap(apply.findViewById(R.id.tvWindow));
        assertEquals(View.GONE, apply.findViewById(R.id.llReceiving).getVisibility());
        tap(apply.findViewById(R.id.tvNext));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该就诊人没有实名认证，无法执行该操作",
                ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        dialog.dismiss();

        // the last row adds a patient
        PopupWindow pats = popup();
        tap(apply.findViewById(R.id.tvName));
        ListView list = (ListView) popup().getContentView().findViewById(card.ui.R.id.popup_lv);
        // The list holds the two patients and one add row, three rows in all.
        assertEquals(3, list.getAdapter().getCount());
        pickPat(pats, 2);
        // Row 2 is the add row and opens CardAddActivity.
        assertEquals(CardAddActivity.class.getName(),
                shadowOf(apply).getNextStartedActivity().getComponent().getClassName());

        // 张伟 is verified: the application is stored
        tap(apply.findViewById(R.id.tvName));
        // Row 0 is 张伟, who is verified; the stored row ties the application to patient 9101.
        pickPat(pats, 0);
        tap(apply.findViewById(R.id.tvNext));
        Map<String, Object> row = storedApply();
        assertEquals("9101", row.get("commpatId"));
        // The appointment type TAKE comes from the window pick-up chosen earlier.
        assertEquals("TAKE", row.get("appointmentType"));
        assertEquals("报销", row.get("copyPurpose"));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(apply).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(SubmitSuccessfullyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我们将在3个工作日内审核您的申请", next.getStringExtra("arg0"));
    }

    /** A small photo file picked as the side's image. */
    private static List<ImageEntity> photo(String name) throws Exception {
        // Writes four bytes to a file in the cache directory and returns it as the single picked
        // image, with imagePath and imagePathSource both set to that file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        ImageEntity entity = new ImageEntity();
        entity.imagePath = file.getAbsolutePath();
        entity.imagePathSource = file.getAbsolutePath();
        return Collections.singletonList(entity);
    }

    /** Whether the side's upload ring still turns. */
    private static boolean loading(CopyApplyActivity activity, int id) {
        // Child 1 of the side's group is its upload ring, and it counts as turning while it is
        // visible.
        return ((ViewGroup) activity.findViewById(id)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void idPhotosLandInTheirOwnSides() throws Exception {
        // The upload form carries the app's version name, which Robolectric's package info leaves out.
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's mutable package info gets versionName "1.0" before the screen is
        // built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        logIn();
        Intent intent = new Intent(app, CopyApplyActivity.class)
                .putExtra("arg0", "报销").putExtra("arg1", "全部病历").putExtra("arg2", "无");
        final CopyApplyActivity apply = Robolectric.buildActivity(CopyApplyActivity.class, intent).setup().get();
        // Each side's tap opens a dialog that is dismissed; onImages is then called directly with
        // the photo.
        tap(apply.findViewById(R.id.tvUploadPositive));
        ShadowDialog.getLatestDialog().dismiss();
        apply.onImages(photo("front.jpg"));
        // the back is picked while the front's answer is still on its way (the main looper is not run)
        apply.findViewById(R.id.tvUploadBank).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        apply.onImages(photo("back.jpg"));
        // Both rings must turn together, proving that both uploads are pending at once.
        assertTrue(loading(apply, R.id.ivPositive) && loading(apply, R.id.ivBack));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return !loading(apply, R.id.ivPositive) && !loading(apply, R.id.ivBack);
            }
        });
        // After both answers, each side shows its delete icon.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ivDelPositive).getVisibility());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ivDelBack).getVisibility());

        // 张伟 is verified: the application carries the front and the back in their own fields
        tap(apply.findViewById(R.id.tvName));
        pickPat(null, 0);
        tap(apply.findViewById(R.id.tvWindow));
        tap(apply.findViewById(R.id.tvNext));
        Map<String, Object> row = storedApply();
        // Each URL ends with its own file name, so a mixed-up answer would put back.jpg in the
        // front's field.
        assertTrue(String.valueOf(row.get("commpatIdcardAUrl")).endsWith("/front.jpg"));
        assertTrue(String.valueOf(row.get("commpatIdcardBUrl")).endsWith("/back.jpg"));
    }
}
