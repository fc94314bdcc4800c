/*
 * Walks the follow-up consult flow from a doctor's card, through the notice screen and the
 * agreement page, on to the ask screen, with server tables that a test may edit before the screens
 * load. KeysApp replaces the application so that every screen looked up by key resolves to a plain
 * Activity and the key is recorded; the test can then check which screen the notice asked for. The
 * screens answer each other through intents: the agreement's buttons start an intent, which the
 * test hands to the notice controller with newIntent, and the notice's checkbox follows that
 * answer.
 */
package dranodor.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;
import java.util.Map;

import brirolin.ui.activity.add.ConsultAskTest;
import dranodor.R;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.bean.MBaseWeb;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consult notice and the hospital's agreement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultNoticeTest.KeysApp.class)
public class ConsultNoticeTest {

    /** The application as MainApplication resolves keys: every key gives one screen, and the key is kept. */
    public static class KeysApp extends AppApplication {
        /**
         * The last key passed to getActivityClass; each lookup overwrites it, so only the latest
         * one can be checked.
         */
        String key;

        @Override
        public Class<?> getActivityClass(String activityName) {
            key = activityName;
            return Activity.class;
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads the text of a TextView by id; a view of another type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The doctor's card opens the notice of the follow-up prescription consult. */
    private ActivityController<MDocConApplyActivity> notice() throws Exception {
        // "501" is the doctor id; the ask intent at the end of the first test carries it back as
        // "arg1".
        final MDocCardActivity card = Robolectric.buildActivity(MDocCardActivity.class,
                new Intent(AppApplication.instance, MDocCardActivity.class).putExtra("arg0", "501")).setup().get();
        // The card fills the doctor name only after the server answers, so non-empty text shows
        // the card has loaded and its taps will work.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(card, R.id.doc_name_tv).length() > 0;
            }
        });
        ServerRule.tap(card.findViewById(R.id.consult_review_ll));
        Intent apply = server.awaitStarted();
        // The same "3" reappears as "arg0" on the ask intent, so this value travels through the
        // notice unchanged.
        assertEquals("3", apply.getStringExtra("arg0"));

        // The controller is returned, not just the activity, because the agreement's answer must
        // later be delivered through controller.newIntent.
        ActivityController<MDocConApplyActivity> controller = Robolectric.buildActivity(MDocConApplyActivity.class, apply);
        final MDocConApplyActivity notice = controller.setup().get();
        // A filled agreement line marks the notice as loaded from the server.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(notice, R.id.consult_hos_agreement_tv).length() > 0;
            }
        });
        return controller;
    }

    @Test
    public void theAgreementIsReadAndAcceptedBeforeAsking() throws Exception {
        ActivityController<MDocConApplyActivity> controller = notice();
        MDocConApplyActivity notice = controller.get();
        assertEquals("复诊续方价格", text(notice, R.id.consult_type_tv));
        assertEquals("我已阅读并同意《互联网医院服务协议》", text(notice, R.id.consult_hos_agreement_tv));

        // not ticked: next opens the agreement
        ServerRule.tap(notice.findViewById(R.id.next_tv));
        // The agreement page gets an MBaseWeb in "bean" whose title and HTML come from the news
        // table; the second test removes that row to make this fail.
        Intent protocol = server.awaitStarted();
        assertEquals(MDocProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        MBaseWeb web = (MBaseWeb) protocol.getSerializableExtra("bean");
        assertEquals("互联网医院服务协议", web.title);
        assertTrue(web.htmlCode.contains("线上咨询不能代替急诊"));

        Activity agreement = Robolectric.buildActivity(MDocProtocolActivity.class, protocol).setup().get();
        assertEquals("互联网医院服务协议", text(agreement, R.id.bar_title_tv));
        ServerRule.tap(agreement.findViewById(R.id.protocol_refuse_tv));
        // Refusing starts an intent back to the notice, and delivering it with newIntent leaves
        // the box unticked.
        controller.newIntent(server.awaitStarted());
        assertFalse(((CheckBox) notice.findViewById(R.id.consult_hos_agreement_cb)).isChecked());

        // A fresh agreement page is built from the same intent, because the first one has already
        // answered.
        agreement = Robolectric.buildActivity(MDocProtocolActivity.class, protocol).setup().get();
        ServerRule.tap(agreement.findViewById(R.id.protocol_agree_tv));
        // Agreeing finishes the agreement page as well as sending its answer back.
        assertTrue(agreement.isFinishing());
        controller.newIntent(server.awaitStarted());
        assertTrue(((CheckBox) notice.findViewById(R.id.consult_hos_agreement_cb)).isChecked());
        // Once the box is ticked, the notice goes straight on to the ask screen, which is resolved
        // by key through KeysApp.
        Intent ask = server.awaitStarted();
        assertEquals("MDocConsultQuickActivity", ((KeysApp) AppApplication.instance).key);
        assertEquals("3", ask.getStringExtra("arg0"));
        assertEquals("501", ask.getStringExtra("arg1"));
        assertEquals("王建国", ask.getStringExtra("arg2"));
    }

    @Test
    public void aMissingAgreementIsReported() throws Exception {
        // Rows are removed through the iterator, because removing them inside a for-each loop
        // would throw ConcurrentModificationException; every row with the agreement title goes.
        for (Iterator<Map<String, Object>> it = StandInServer.table("news").iterator(); it.hasNext(); ) {
            if ("互联网医院服务协议".equals(it.next().get("title"))) {
                it.remove();
            }
        }
        MDocConApplyActivity notice = notice().get();
        ServerRule.tap(notice.findViewById(R.id.next_tv));
        // The error toast appears only after the server's reply, so the test polls for it.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "协议异常".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With no agreement, next starts no screen at all.
        assertNull(shadowOf(notice).getNextStartedActivity());
    }
}
