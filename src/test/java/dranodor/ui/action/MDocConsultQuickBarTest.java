/*
 * Opens MDocConsultQuickBar after logging in and asks it for the patient list twice, once before
 * and once after a card is added through CardUpdateManager. Each request waits for the latest
 * popup window to show and returns that popup's list. The second count is therefore checked
 * against the server table as it stands after the addition.
 */
package dranodor.ui.action;

import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import modulebase.net.res.pat.IllPatRes;
import mpatcard.net.manager.card.CardUpdateManager;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient picker of the quick consultation screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MDocConsultQuickBarTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Asks for the cards and gives the picker's list once it shows. */
    private ListView requestCards(MDocConsultQuickBar bar) throws InterruptedException {
        bar.onPatReq();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Robolectric tracks the latest popup shown by the application; a null means none
                // has appeared yet.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(card.ui.R.id.popup_lv);
    }

    @Test
    public void secondRequestShowsTheNewCards() throws Exception {
        server.logIn("13800000001", "123456");
        MDocConsultQuickBar bar = Robolectric.buildActivity(MDocConsultQuickBar.class).setup().get();
        ListView list = requestCards(bar);
        // 张伟, 张小雨 and the add row
        assertEquals(3, list.getAdapter().getCount());
        // Dismissed so that the second request has to show the popup again before its wait can
        // end.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // a patient is added in between
        CardUpdateManager add = new CardUpdateManager(bar);
        add.setAdd("王芳", "13800000009", "460100199505051228", "CN", null);
        add.request();
        // Waits until the server's commpats table holds four rows before asking for the cards
        // again.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return StandInServer.table("commpats").size() == 4;
            }
        });

        list = requestCards(bar);
        assertEquals(4, list.getAdapter().getCount());
        // The new card is listed before the add row, which stays last.
        assertEquals("王芳", ((IllPatRes) list.getAdapter().getItem(2)).commpatName);
        assertEquals("添加新的就诊人", ((IllPatRes) list.getAdapter().getItem(3)).commpatName);
    }
}
