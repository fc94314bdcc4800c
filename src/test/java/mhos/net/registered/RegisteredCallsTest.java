/*
 * Calls the booking requests directly, in the order the booking screens make them, with one shared
 * listener. The listener records the last answer's what code, object and message. awaitAnswer then
 * polls the server rule until an answer has come and clears the flag for the next call. Every
 * request must therefore be followed by exactly one awaitAnswer before the recorded fields are
 * read. Later calls take their parameters from earlier answers, such as the hospital id and the
 * scheme's ids.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import maccount.net.account.LoginCall;

import mhos.net.manager.order.CancelBespeakManager;
import mhos.net.manager.order.GetBespeakManager;
import mhos.net.manager.order.OrderListManager;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.GhBespeakList;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyxx;
import mhos.net.res.registered.YyghYyysVo;
import modulebase.common.util.EncryptUtil;
import modulebase.net.res.dept.DeptBriefRes;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The booking's calls in the order the booking screens make them: hospitals, a hospital's departments,
 * a department's doctors and schedules, a schedule's free numbers, booking one and the
 * patient's orders, cancelling
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredCallsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The last answer, overwritten by every callback; these values are only meaningful right after
     * awaitAnswer returns.
     */
    private boolean answered;
    private int what;
    private Object obj;
    private String msg;

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            RegisteredCallsTest.this.what = what;
            RegisteredCallsTest.this.obj = obj;
            RegisteredCallsTest.this.msg = msg;
            // The flag is set last, after the answer's fields have been stored.
            answered = true;
        }

        @Override
        public void onBackProgress(int what, String msg, String other, long current, long total) {
        }
    };

    private void awaitAnswer() throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return answered;
            }
        });
        // Clearing the flag after each wait makes the next wait hold only for a new answer.
        answered = false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hospitalDepartmentDoctorNumbers() throws Exception {
        new HospitalListTask(listener).request();
        awaitAnswer();
        // Each task reports its own what code, and the assertions pin them.
        assertEquals(2223, what);
        YyghYyxx hos = ((List<YyghYyxx>) obj).get(0);
        assertEquals("海南省第一人民医院", hos.yymc);

        HospitalOrderDeptsTask depts = new HospitalOrderDeptsTask(listener);
        depts.setHosId(hos.yyid);
        depts.request();
        awaitAnswer();
        assertEquals(303, what);
        List<DeptBriefRes> groups = (List<DeptBriefRes>) obj;
        assertEquals(3, groups.size());
        assertEquals("心血管内科", groups.get(0).getItem().get(0).deptName);
        assertEquals("1", groups.get(0).getItem().get(0).kspbzt);
        // 骨科 has no schedule: the screen refuses it ("该科室暂时不能预约")
        assertEquals("0", groups.get(2).getItem().get(0).kspbzt);

        DeptDocTask docs = new DeptDocTask(listener);
        // Department 1001 is the first group's department listed above.
        docs.setHosDept(hos.yyid, "1001");
        docs.request();
        awaitAnswer();
        assertEquals(300, what);
        List<YyghYyysVo> doctors = (List<YyghYyysVo>) obj;
        assertEquals(2, doctors.size());
        // The first doctor has a morning scheme and no afternoon one; the scheme's ids feed the
        // number request.
        WsScheme scheme = doctors.get(0).getAM().getScheme();
        assertEquals("2026-12-21  上午", scheme.getTime());
        assertNull(doctors.get(0).getPM());

        NumberTask numbers = new NumberTask(listener);
        numbers.setNumberParams(scheme.orgid, scheme.schid, scheme.ampm);
        // The scheme's time string goes with the request, and each returned number's time joins
        // the date with its half-hour slot.
        numbers.request(scheme.getTime());
        awaitAnswer();
        assertEquals(900, what);
        List<WsResNum> free = (List<WsResNum>) obj;
        assertEquals(2, free.size());
        assertEquals("2026-12-21  08:00-08:30", free.get(0).getTime());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bookANumberOnce() throws Exception {
        BookOrderTask book = new BookOrderTask(listener);
        book.setOrderParams(2, "8001", "089802", "9001", "9101", "R0001");
        book.request();
        awaitAnswer();
        // no login: the server refuses
        assertEquals(101, what);

        // The password is sent encrypted with EncryptUtil; the login's answer is waited for but
        // not checked.
        LoginCall login = new LoginCall(listener);
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("123456"), "device-1");
        login.request();
        awaitAnswer();
        // The same task object is sent again after login, reusing the parameters set before the
        // refusal.
        book.request();
        awaitAnswer();
        assertEquals(100, what);
        BookOrderVo vo = (BookOrderVo) obj;
        assertFalse(vo.getQhmm().isEmpty());
        Map<String, Object> order = StandInServer.table("orders").get(0);
        assertEquals("9101", order.get("commpatId"));
        assertEquals("1", order.get("orderState"));
        // Booking marks the number itself as booked as well as storing the order with state "1".
        assertEquals(true, StandInServer.table("numbers").get(0).get("booked"));

        // the order is listed as the orders screen shows it
        OrderListManager orders = new OrderListManager(listener);
        // The orders are listed by patient id alone, with null as the first argument.
        orders.setPatData(null, "9001");
        orders.request();
        awaitAnswer();
        assertEquals(300, what);
        GhBespeakList row = ((List<GhBespeakList>) obj).get(0);
        assertEquals("王建国", row.docname);
        // getAMPM joins the date, the half of the day and the number's place into one string.
        assertEquals("2026-12-21   上午   1号", row.getAMPM());
        assertEquals(1, row.getState());

        // the same number a second time
        book.request();
        awaitAnswer();
        assertEquals(101, what);
        assertEquals("该号源已被预约", msg);

        // Cancel it; the number is free again, a second cancel is refused
        CancelBespeakManager cancel = new CancelBespeakManager(listener);
        // Cancel takes every parameter from the row the order list returned.
        cancel.setCancelData(row.orgid, row.patid, row.orderid, row.qhmm, row.numdate);
        cancel.cancel(row.orderid);
        awaitAnswer();
        assertEquals(2328, what);
        // The order map read earlier is the server's own row, so it shows the cancel's state "3"
        // without being read again.
        assertEquals("3", order.get("orderState"));
        assertEquals(false, StandInServer.table("numbers").get(0).get("booked"));
        cancel.cancel(row.orderid);
        awaitAnswer();
        // A second cancel of the same order returns a different what code from the first.
        assertEquals(1327, what);

        GetBespeakManager get = new GetBespeakManager(listener);
        get.setReqData("089802", "9001", row.orderid, null);
        get.request();
        awaitAnswer();
        assertEquals(2228, what);
        assertEquals(3, ((List<GhBespeakList>) obj).get(0).getState());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBookedNumberIsNotOffered() throws Exception {
        NumberTask numbers = new NumberTask(listener);
        numbers.setNumberParams("089802", "7003", "1");
        // Schedule 7003 has only a booked number, so the list comes back empty; this request sends
        // no time string.
        numbers.request();
        awaitAnswer();
        assertEquals(900, what);
        assertEquals(0, ((List<WsResNum>) obj).size());
    }
}
