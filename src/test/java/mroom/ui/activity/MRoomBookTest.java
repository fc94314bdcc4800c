/*
 * Robolectric books smart-clinic visits through the screens against the StandInServer, using
 * server, logIn, text and card inherited from MRoomTestBase. The helpers run in a set order: home
 * prepares the user's own patient and the hospital and opens MRoomHomeActivity, and confirmation
 * picks a department and the first doctor and builds the confirmation screen. Next,
 * confirmWithTheRecord picks the patient and confirms, and awaitCard waits for the home's visit
 * card. Each test then checks the started intent's extras against rows in the server's wlmzorders,
 * orders and schedules tables.
 */
package mroom.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import mhos.ui.bean.RegisteredOrderData;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.AppApplication;
import mroom.R;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;
import mroom.ui.bean.MRoomPayData;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Booking a smart-clinic visit: a doctor of the chosen department on the home's day page,
 * a free number of the doctor, then the confirmation screen with its real-name prompt; confirmed,
 * a hospital of payment type 2 opens the pay page (a free slot is zero-paid), one of type 1 the
 * supplementary data, and the visit shows on the home's card; cancelled, its slot is free again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MRoomBookTest.KeysApp.class)
public class MRoomBookTest extends MRoomTestBase {

    /** The application as MainApplication resolves the confirmation key. */
    public static class KeysApp extends AppApplication {
        @Override
        public Class<?> getActivityClass(String activityName) {
            // Only the confirmation key maps to a real screen; any other name resolves to the
            // plain Activity class.
            return "MRoomRegisterConfirmActivity".equals(activityName) ? MRoomRegisterConfirmActivity.class : Activity.class;
        }
    }

    /** The home of the hospital, with the user's own patient 张伟 (real-name checked or not). */
    private MRoomHomeActivity home(String hosId, String hosName, boolean auth) throws Exception {
        logIn();
        IllPatRes pat = new IllPatRes();
        pat.id = "9101";
        pat.patId = "9001";
        pat.self = true;
        pat.commpatName = "张伟";
        pat.commpatIdcard = "460100199001011234";
        // The auth flag decides whether confirming raises the real-name dialog, as the first test
        // checks with false.
        pat.setAuthStatus(auth);
        // The same patient is set as the user's record and his ID number as the user's, which the
        // data-page test later expects as arg2.
        AppApplication.instance.getUserPat().patRecord = pat;
        AppApplication.instance.getUserPat().patIdcard = pat.commpatIdcard;
        // The hospital id chooses which hospital, and so which payment path, a test goes through:
        // 089802 or 4690010001.
        AppApplication.instance.setHosInfo(hosId, hosName);
        return Robolectric.buildActivity(MRoomHomeActivity.class).setup().get();
    }

    /** From the home's department popup (group, then its first department) and its first doctor to the confirmation. */
    private Activity confirmation(MRoomHomeActivity home, final int groups, int group) throws Exception {
        // Opening the popup loads the groups, so the test waits for the count the caller passes: 4
        // at 089802, 2 at 4690010001.
        tap(home.findViewById(R.id.depts_tv));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final ListView groupList = (ListView) popup.findViewById(R.id.group_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return groupList.getAdapter().getCount() == groups;
            }
        });
        tapItem(groupList, group);
        // The items list in the same popup holds the chosen group's departments; row 0 selects the
        // first.
        tapItem((ListView) popup.findViewById(R.id.items_lv), 0);
        final ListView docs = (ListView) home.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter().getCount() > 0;
            }
        });
        // The doctor tap starts the confirmation by key, resolved through KeysApp, and
        // awaitStarted returns that intent.
        tapItem(docs, 0);
        Intent next = server.awaitStarted();
        assertEquals(MRoomRegisterConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The confirmation is built from the intent, so its extras are exactly what the doctor tap
        // put there.
        return Robolectric.buildActivity(MRoomRegisterConfirmActivity.class, next).setup().get();
    }

    /** Picks 张伟 in the patients' popup, waits for his record at the hospital and confirms. */
    private Intent confirmWithTheRecord(final Activity confirm) throws Exception {
        // The check for the list id waits until the latest popup is the patients' one, not the
        // home's department popup shown earlier.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                PopupWindow pats = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return pats != null && pats.isShowing() && pats.getContentView().findViewById(card.ui.R.id.popup_lv) != null;
            }
        });
        tapItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(card.ui.R.id.popup_lv), 0);
        // The card text gains a parenthesis once the patient's record at the hospital has loaded,
        // which is when confirming can go on.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(confirm.findViewById(android.R.id.content), R.id.pat_card_id_tv).contains("(");
            }
        });
        tap(confirm.findViewById(R.id.registration_confirm_tv));
        // Confirming starts either the pay page or the data page, and that intent is returned.
        return server.awaitStarted();
    }

    /** Waits for the home's card to show the doctor's visit waiting to be taken. */
    private void awaitCard(final MRoomHomeActivity home, final String doctor) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Both parts must hold together, so an older card for another doctor or in another
                // state does not end the wait.
                return text(card(home), R.id.order_doc_tv).endsWith(doctor)
                        && "待取号".equals(text(card(home), R.id.order_state_tv));
            }
        });
        assertTrue(card(home).isShown());
        assertEquals(View.VISIBLE, card(home).findViewById(R.id.order_pay_tv).getVisibility());
    }

    @Test
    public void bookADoctorOfTheChosenDepartment() throws Exception {
        MRoomHomeActivity home = home("089802", "海南省第一人民医院", false);
        // 全部科室, then 内科 with 心血管内科
        Activity confirm = confirmation(home, 4, 1);
        assertEquals("心血管内科", ((TextView) home.findViewById(R.id.depts_tv)).getText().toString());
        // The bean carries doctor 501 and department 1001, the first doctor of 心血管内科.
        RegisteredOrderData data = (RegisteredOrderData) confirm.getIntent().getSerializableExtra("bean");
        assertEquals("501", data.docId);
        assertEquals("1001", data.deptId);
        assertEquals("就诊信息确认", ((TextView) confirm.findViewById(R.id.bar_title_tv)).getText().toString());
        assertEquals("海南省第一人民医院", ((TextView) confirm.findViewById(R.id.registration_hospital_name_tv)).getText().toString());
        // The patient was set as not verified, so confirming shows the hint dialog instead of
        // starting a screen.
        tap(confirm.findViewById(R.id.registration_confirm_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该就诊人没有实名认证，无法执行该操作", ((TextView) dialog.findViewById(R.id.dialog_msg_tv)).getText().toString());
    }

    @Test
    public void aPrepayingHospitalBooksTheSlotAndOpensThePayPage() throws Exception {
        MRoomHomeActivity home = home("089802", "海南省第一人民医院", true);
        // At 089802 with a verified patient, confirming leads to the pay page.
        Intent pay = confirmWithTheRecord(confirmation(home, 4, 1));
        assertEquals(MRoomPayRegistrationActivity.class.getName(), pay.getComponent().getClassName());
        // arg0 carries the hospital's payment type, 2 here.
        assertEquals("2", pay.getStringExtra("arg0"));
        MRoomPayData payData = (MRoomPayData) pay.getSerializableExtra("bean");
        assertEquals("30.00", payData.regfee);
        // The booking is the third wlmzorders row, index 2; its ddid is the order id handed to the
        // pay page, and its jzkh is 张伟's record A0010001.
        Map<String, Object> visit = StandInServer.table("wlmzorders").get(2);
        assertEquals(visit.get("ddid"), payData.orderid);
        assertEquals("A0010001", visit.get("jzkh"));
        // the home shows the new visit, unpaid, before the older one
        awaitCard(Robolectric.buildActivity(MRoomHomeActivity.class).setup().get(), "王建国");
    }

    @Test
    public void aHospitalThatBooksFirstOpensTheDataPage() throws Exception {
        final MRoomHomeActivity home = home("4690010001", "五指山市人民医院", true);
        // 全部科室, then 全科 with 全科医学科; 张伟 gets a record there
        Intent data = confirmWithTheRecord(confirmation(home, 2, 1));
        assertEquals(MRoomRegisterDataActivity.class.getName(), data.getComponent().getClassName());
        // arg1 is 1 and arg2 is 张伟's ID number, while arg0 carries the order's ddid.
        assertEquals("1", data.getStringExtra("arg1"));
        assertEquals("460100199001011234", data.getStringExtra("arg2"));
        Map<String, Object> visit = StandInServer.table("wlmzorders").get(2);
        assertEquals(visit.get("ddid"), data.getStringExtra("arg0"));
        // The stored visit keeps the hospital's type 1.
        assertEquals("1", visit.get("wlmzType"));
        // the booking refreshes the open home, which had no visit there
        awaitCard(home, "符丽娟");

        // cancelled, the slot is free again and is booked anew
        tap(card(home).findViewById(R.id.order_cancel_card));
        // Cancelling asks for confirmation in a dialog, and its right button confirms.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "已取消".equals(text(card(home), R.id.order_state_tv));
            }
        });
        // Order rows share their id with the visit's ddid, so the loop finds the cancelled
        // registration and expects state 3.
        for (Map<String, Object> registration : StandInServer.table("orders")) {
            if (registration.get("id").equals(visit.get("ddid"))) {
                assertEquals("3", registration.get("orderState"));
            }
        }
        // The same department and first doctor book again now that the slot is free, and the new
        // visit is the fourth wlmzorders row, index 3.
        data = confirmWithTheRecord(confirmation(home, 2, 1));
        assertEquals(MRoomRegisterDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals(StandInServer.table("wlmzorders").get(3).get("ddid"), data.getStringExtra("arg0"));
        awaitCard(home, "符丽娟");
    }

    @Test
    public void aFreeSlotIsZeroPaidAndOpensTheDataPage() throws Exception {
        // Setting the first schedule's fee to 0 before the home opens makes the slot free, so the
        // prepaying hospital 089802 goes to the data page instead of the pay page.
        StandInServer.table("schedules").get(0).put("fee", "0");
        MRoomHomeActivity home = home("089802", "海南省第一人民医院", true);
        Intent data = confirmWithTheRecord(confirmation(home, 4, 1));
        assertEquals(MRoomRegisterDataActivity.class.getName(), data.getComponent().getClassName());
        Map<String, Object> visit = StandInServer.table("wlmzorders").get(2);
        assertEquals(visit.get("ddid"), data.getStringExtra("arg0"));
        // The visit's zfzt is expected to be 1 after the zero payment.
        assertEquals("1", visit.get("zfzt"));
    }
}
