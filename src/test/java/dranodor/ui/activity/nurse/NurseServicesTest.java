/*
 * Tests choosing a nurse service and booking a home visit through SelectServiceTypeActivity,
 * ReservationServiceActivity and ConfirmAppointmentActivity. Each test logs in, and most build the
 * reservation screen straight from a NurseServiceRes. They then read the fees, patients and
 * addresses that load into it. Patient choice goes through a popup list found with popup() and
 * pickPat. Real-name verification is steered by the "standin.realIdentity" system property and
 * observed through an AuthStatusEvent received on EventBus. Some tests change StandInServer's
 * "addresses" table before or during a test to reach the no-address and out-of-range cases.
 */
package dranodor.ui.activity.nurse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import dranodor.R;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.net.res.nurse.NurseServiceRes;
import mpatcard.ui.activity.express.ExpressAddrOptionActivity;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a nurse service and booking a home visit on the stand-in server, with the
 * checks of 下一步 and of the fee details, real-name verification and the nurses' range.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseServicesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by onAuthStatusEvent once this test object is registered on EventBus; it stays null
     * until the verification result is posted.
     */
    private AuthStatusEvent authEvent;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStatusEvent(AuthStatusEvent event) {
        authEvent = event;
    }

    @After
    public void tearDown() {
        // Removes the property that the booking test sets to "AUDIT_PASS", so it does not carry
        // into later tests.
        System.clearProperty("standin.realIdentity");
    }

    /** Logs in as 张伟 (patient 9001). */
    private void logIn() throws InterruptedException {
        // Sets the patient object on the application first, then logs the account in on the
        // server.
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        user.patIdcard = "460100199001011234";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    private static PopupWindow popup() {
        // Returns the most recently created popup; it can be an older popup that is already
        // dismissed, which is why pickPat also checks isShowing and looks for the list view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the patients' popup and picks the patient at position. */
    private void pickPat(final int position) throws InterruptedException {
        // Waits for the patients' list to be shown, because the popup opens only after the
        // patients arrive from the server.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return popup() != null && popup().isShowing()
                        && popup().getContentView().findViewById(card.ui.R.id.popup_lv) != null;
            }
        });
        ListView list = (ListView) popup().getContentView().findViewById(card.ui.R.id.popup_lv);
        ServerRule.tapItem(list, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ReservationServiceActivity reserve() throws InterruptedException {
        // Builds the reservation screen directly from service 9501 at a price of "5000", which is
        // shown as ¥50.00.
        NurseServiceRes service = new NurseServiceRes();
        service.id = "9501";
        service.serveName = "上门换药";
        service.servePrice = "5000";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationServiceActivity.class);
        intent.putExtra("bean", service);
        return Robolectric.buildActivity(ReservationServiceActivity.class, intent).setup().get();
    }

    @Test
    public void chooseAServiceAndBookAHomeVisit() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectServiceTypeActivity.class);
        intent.putExtra("arg0", "504");
        SelectServiceTypeActivity select = Robolectric.buildActivity(SelectServiceTypeActivity.class, intent)
                .setup().get();
        final ListView lv = (ListView) select.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits until a second entry exists and is a NurseServiceRes, so both services of
                // doctor 504 have loaded.
                return lv.getAdapter().getCount() > 1 && lv.getAdapter().getItem(1) instanceof NurseServiceRes;
            }
        });
        assertEquals("上门换药", ((NurseServiceRes) lv.getAdapter().getItem(0)).serveName);
        assertEquals("上门导尿", ((NurseServiceRes) lv.getAdapter().getItem(1)).serveName);
        ServerRule.tapItem(lv, 0);
        Intent next = server.awaitStarted();
        assertEquals(ReservationServiceActivity.class.getName(), next.getComponent().getClassName());

        final ReservationServiceActivity reserve = Robolectric.buildActivity(ReservationServiceActivity.class, next)
                .setup().get();
        assertEquals("上门换药", text(reserve, R.id.service_name_tv));
        // the default address, then the fees for it
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The total is the sum of the three fees shown in the details below: 50.00 + 20.00
                // + 12.50 = 82.50.
                return "82.50".equals(text(reserve, R.id.money_tv));
            }
        });
        // The receipt line joins the patient name and phone number with two spaces.
        assertEquals("张伟  13800000001", text(reserve, R.id.receipt_name_tv));
        assertEquals("海南省海口市美兰区海府路1号", text(reserve, R.id.address_tv));
        ServerRule.tap(reserve.findViewById(R.id.service_details_cb));
        assertEquals("服务费  ¥50.00\n上门费  ¥20.00\n材料费  ¥12.50",
                ((TextView) popup().getContentView().findViewById(R.id.cost_details_tv)).getText().toString());
        // Dismisses the details popup so the later popup() lookup finds the patients' list
        // instead.
        popup().dismiss();

        ServerRule.tap(reserve.findViewById(R.id.next_tv));
        // The address is already set here, so the missing patient is the check that fails.
        assertEquals("请选择服务对象", ShadowToast.getTextOfLatestToast());

        // 张小雨 has not passed real-name verification: she passes it (type 7), then is booked
        ServerRule.tap(reserve.findViewById(R.id.nursing_person_tv));
        pickPat(1);
        // Only the first space-separated word is compared because the field shows more after the
        // name.
        assertEquals("张小雨", text(reserve, R.id.nursing_person_tv).split(" ")[0]);
        ServerRule.tap(reserve.findViewById(R.id.next_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该就诊人没有实名认证，无法执行该操作",
                ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // Setting the property before tapping the dialog's right button makes the verification
        // started by that tap pass.
        System.setProperty("standin.realIdentity", "AUDIT_PASS");
        // Registration must come before the tap, or the posted AuthStatusEvent would be missed and
        // authEvent would stay null.
        EventBus.getDefault().register(this);
        ServerRule.tap(dialog.findViewById(res.R.id.dialog_right_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return authEvent != null;
            }
        });
        assertEquals(7, authEvent.type);
        assertEquals("succeed", authEvent.status);
        ServerRule.tap(reserve.findViewById(R.id.next_tv));
        next = server.awaitStarted();
        assertEquals(ConfirmAppointmentActivity.class.getName(), next.getComponent().getClassName());
        // compatId 9102 is the second patient, picked at position 1, and addressId 9701 is the
        // default address.
        ReservationServiceReq req = (ReservationServiceReq) next.getSerializableExtra("bean");
        assertEquals("9102", req.compatId);
        assertEquals("9701", req.addressId);

        ConfirmAppointmentActivity confirm = Robolectric.buildActivity(ConfirmAppointmentActivity.class, next)
                .setup().get();
        assertEquals("82.50", text(confirm, R.id.confirm_money_tv));
        ServerRule.tap(confirm.findViewById(R.id.confirm_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "预约成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        List<Map<String, Object>> rows = StandInServer.table("nurseappointments");
        assertEquals(1, rows.size());
        assertEquals("9501", rows.get(0).get("serveId"));
        assertEquals("9102", rows.get(0).get("compatId"));
        assertEquals("9701", rows.get(0).get("addressId"));
        // totalFee is stored in cents: 82.50 × 100 = 8250.
        assertEquals("8250", rows.get(0).get("totalFee"));
    }

    @Test
    public void withoutAnAddressNeitherNextNorFeeDetails() throws Exception {
        logIn();
        // Empties the address table so the screen starts with no default address.
        StandInServer.table("addresses").clear();
        final ReservationServiceActivity reserve = reserve();
        // no address: the fees still come
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "82.50".equals(text(reserve, R.id.money_tv));
            }
        });
        ServerRule.tap(reserve.findViewById(R.id.next_tv));
        // The patient is also unset here, but the address message appears, so next checks the
        // address before the patient.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        ServerRule.tap(reserve.findViewById(R.id.service_details_cb));
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceIntroductionOpensTheBooking() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceIntroductionActivity.class);
        // Opens the introduction for service 9502, passed as "arg0".
        intent.putExtra("arg0", "9502");
        final ServiceIntroductionActivity intro = Robolectric.buildActivity(ServiceIntroductionActivity.class, intent)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "上门导尿".equals(text(intro, R.id.service_name_tv));
            }
        });
        assertEquals("¥80.00", text(intro, R.id.service_price_tv));
        ServerRule.tap(intro.findViewById(R.id.open_tv));
        Intent next = server.awaitStarted();
        assertEquals(ReservationServiceActivity.class.getName(), next.getComponent().getClassName());
        // The booking screen receives the whole service as "bean", carrying the same id.
        assertEquals("9502", ((NurseServiceRes) next.getSerializableExtra("bean")).id);
    }

    @Test
    public void anAddressOutsideTheNursesRangeIsRefusedAndAnotherIsChecked() throws Exception {
        logIn();
        // Edits the live map of the first address, so the server sees the new coordinates on its
        // next request.
        Map<String, Object> address = StandInServer.table("addresses").get(0);
        address.put("latitude", "18.2528");
        address.put("longitude", "109.5119");
        final ReservationServiceActivity reserve = reserve();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "82.50".equals(text(reserve, R.id.money_tv));
            }
        });
        ServerRule.tap(reserve.findViewById(R.id.nursing_person_tv));
        pickPat(0);
        // A patient is picked first so that next gets past its local checks and reaches the
        // server's range check.
        ServerRule.tap(reserve.findViewById(R.id.next_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "该地址不在服务范围内".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // the address, now in Haikou, is picked again: the range is checked at its new place
        address.put("latitude", "20.0283");
        address.put("longitude", "110.3476");
        ServerRule.tap(reserve.findViewById(R.id.select_address_tv));
        Intent option = server.awaitStarted();
        assertEquals(ExpressAddrOptionActivity.class.getName(), option.getComponent().getClassName());
        ExpressAddrOptionActivity pick = Robolectric.buildActivity(ExpressAddrOptionActivity.class, option)
                .setup().get();
        final ListView addrs = (ListView) pick.findViewById(card.ui.R.id.addrs_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return addrs.getAdapter() != null && addrs.getAdapter().getCount() > 0;
            }
        });
        // Choosing the address in the picker passes it back to the open reservation screen; the
        // next tap then passes the range check and starts the confirm screen.
        ServerRule.tapItem(addrs, 0);
        ServerRule.tap(reserve.findViewById(R.id.next_tv));
        Intent next = server.awaitStarted();
        assertEquals(ConfirmAppointmentActivity.class.getName(), next.getComponent().getClassName());
    }
}
