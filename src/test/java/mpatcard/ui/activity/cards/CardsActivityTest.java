/*
 * Robolectric logs in against the StandInServer, opens the patient list and checks the first row's
 * name and info text. It then taps a row and rebuilds the details screen from the started intent.
 * Finally it taps add and posts a PatCardEvent by hand so the list grows. Started activities are
 * only read from the list screen's shadow, not launched, so each next screen is built explicitly.
 */
package mpatcard.ui.activity.cards;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.PatCardEvent;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Managing the patients and a patient's details.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * User 9001 is set as the current user before the server login.
     */
    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    @Test
    public void listsOpensAndAddsPatients() throws Exception {
        logIn();
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class).setup().get();
        final ListView list = (ListView) cards.findViewById(R.id.cards_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // getView with a null convertView inflates a fresh row for position 0, so its texts can be
        // read without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        // The info line checked next expects an age equal to the current year minus 1990, the
        // birth year in the ID number, with no regard to month and day.
        assertEquals("张伟", ((TextView) row.findViewById(R.id.pat_name_tv)).getText().toString());
        // the age, from the birthday in the ID number 460100199001011234
        assertEquals("男 " + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁  已绑定1家医院",
                ((TextView) row.findViewById(R.id.pat_info_tv)).getText().toString());

        // a row opens the details, which offer real-name verification to 张小雨
        tapItem(list, 1);
        // This takes the intent the row tap started; the activity is not launched, so
        // CardDetailsActivity is built from it below.
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), next.getComponent().getClassName());
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, next).setup().get();
        assertEquals("张小雨", ((TextView) details.findViewById(R.id.pat_name_tv)).getText().toString());
        // 张小雨 is not real-name verified, so the unverified checkbox shows and the verified one is
        // hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_real_name_cb).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.real_name_cb).getVisibility());

        // the add button, and a patient added there joins the list
        tap(cards.findViewById(R.id.card_add_tv));
        // The details intent was taken above, so this is the one the add button started.
        assertEquals(CardAddActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        PatCardEvent event = new PatCardEvent();
        event.type = 1;
        event.pat = new IllPatRes();
        event.pat.id = "9104";
        event.pat.commpatName = "张老汉";
        // The targets come from CardAddActivity.RECEIVERS, the list that screen posts with, so the
        // list screen takes the event as its own; the cast passes the array as the varargs itself.
        event.setTargets((Object[]) CardAddActivity.RECEIVERS);
        EventBus.getDefault().post(event);
        // The count is read right after post, so delivery happens inside the post call: 2 rows
        // plus 1, with the new patient at the top.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("张老汉", ((IllPatRes) list.getAdapter().getItem(0)).commpatName);
    }
}
