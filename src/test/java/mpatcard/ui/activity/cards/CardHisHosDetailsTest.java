/*
 * Robolectric drives the patient-card screens against the StandInServer behind ServerRule, after a
 * login as user 9001. One test binds the record number the hospital lists for a patient, one
 * creates a record at a hospital that has none, and one adds a patient through CardAddActivity.
 * The test instance subscribes to EventBus for CardChangeEvent and PatCardEvent and collects them
 * in events. awaitEvents waits on those posts, and the assertions read them by index alongside
 * rows of the server's tables.
 */
package mpatcard.ui.activity.cards;

import android.content.Intent;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.PatCardEvent;
import mpatcard.ui.activity.cards.his.CardHisHosDetailsActivity;
import mpatcard.ui.event.CardChangeEvent;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Binding a hospital record number and adding a patient (the add row of the patient list).
 */
@RunWith(RobolectricTestRunner.class)
public class CardHisHosDetailsTest {

    /**
     * The rule supplies the login, the await helper and the server whose tables the assertions
     * read.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Filled by both subscriber methods in post order, so index 0 is the first event posted after
     * registration.
     */
    private final List<Object> events = new ArrayList<Object>();

    @Subscribe
    public void onEvent(CardChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(PatCardEvent event) {
        events.add(event);
    }

    /**
     * Registration comes after the login, so any event posted before it is not collected.
     */
    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
        EventBus.getDefault().register(this);
    }

    /**
     * The patient goes in as "bean" and the hospital id as "arg0", and setup runs the screen to
     * resumed so its first request starts.
     */
    private CardHisHosDetailsActivity open(String compatId, String hosId) {
        IllPatRes pat = new IllPatRes();
        pat.id = compatId;
        pat.commpatName = "张小雨";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardHisHosDetailsActivity.class)
                .putExtra("bean", pat).putExtra("arg0", hosId);
        return Robolectric.buildActivity(CardHisHosDetailsActivity.class, intent).setup().get();
    }

    /**
     * Waits through the rule until at least count events have arrived, whatever their type.
     */
    private void awaitEvents(final int count) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return events.size() >= count;
            }
        });
    }

    @Test
    public void bindsTheHospitalsRecord() throws Exception {
        logIn();
        final CardHisHosDetailsActivity details = open("9102", "4690010001");
        final ListView list = (ListView) details.findViewById(R.id.his_lv);
        // The record list fills from a server answer, so the test waits for its one row.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // A row reads as the record number followed by the card kind in parentheses.
        assertEquals("B2020033(就诊卡)", list.getAdapter().getItem(0));
        tapItem(list, 0);
        // One tap binds the record and posts two events: the records list (type 4), then the
        // changed patient (type 1).
        awaitEvents(2);

        // The binding is stored as the third hiscards row, index 2.
        assertEquals("B2020033", StandInServer.table("hiscards").get(2).get("recordNumber"));
        CardChangeEvent records = (CardChangeEvent) events.get(0);
        assertEquals(4, records.type);
        assertEquals("B2020033", records.records.get(0).recordNumber);
        CardChangeEvent changed = (CardChangeEvent) events.get(1);
        assertEquals(1, changed.type);
        assertEquals("B2020033", changed.pat.recordNumber);
        assertEquals("1", changed.pat.hosPatCount);
        assertTrue(changed.isTarget("mhos.ui.activity.HospitaliPatQueryActivity"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void noFileOpensANewOne() throws Exception {
        logIn();
        // At hospital 089802 patient 9102 has no record, so the screen offers to create one
        // instead of listing rows.
        CardHisHosDetailsActivity details = open("9102", "089802");
        final ListView list = (ListView) details.findViewById(R.id.his_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((android.widget.TextView) details().findViewById(R.id.his_pat_tv)).getText().toString()
                        .contains("可新建档案");
            }

            // The activity is read back through the list's context, reaching the same screen as
            // details.
            private CardHisHosDetailsActivity details() {
                return (CardHisHosDetailsActivity) list.getContext();
            }
        });
        tap(details.findViewById(R.id.his_create_tv));
        awaitEvents(2);
        // The expected record number reads as H, the hospital id 089802 and the patient id 9102
        // joined.
        assertEquals("H0898029102", ((CardChangeEvent) events.get(1)).pat.recordNumber);
    }

    @Test
    public void addsAPatient() throws Exception {
        logIn();
        CardAddActivity add = Robolectric.buildActivity(CardAddActivity.class).setup().get();
        ((android.widget.EditText) add.findViewById(R.id.pat_name_et)).setText("张老汉");
        ((android.widget.EditText) add.findViewById(R.id.pat_idcard_et)).setText("46010019500101");
        // A 14-digit ID number is refused with a toast, so no event is posted yet.
        tap(add.findViewById(R.id.pat_add_tv));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) add.findViewById(R.id.pat_idcard_et)).setText("460100195001011235");
        ((android.widget.EditText) add.findViewById(R.id.pat_mobile_et)).setText("13800000009");
        // With an 18-digit ID number and a mobile number, the add goes through and posts one
        // PatCardEvent.
        tap(add.findViewById(R.id.pat_add_tv));
        awaitEvents(1);

        PatCardEvent event = (PatCardEvent) events.get(0);
        assertEquals(1, event.type);
        assertEquals("张老汉", event.pat.commpatName);
        assertTrue(event.isTarget("mmine.ui.activity.mailing.CopyApplyActivity"));
        // The new patient is the fourth commpats row; M matches the odd 17th digit (3) of
        // 460100195001011235, which marks a man in Chinese ID numbers.
        assertEquals("M", StandInServer.table("commpats").get(3).get("commpatGender"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
