/*
 * Holds the ServerRule and login shared by the smart-clinic tests, plus helpers that lay out the
 * home screen's visit list and read text from it.
 */
package mroom.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import mroom.R;
import standin.ServerRule;


/**
 * The stand-in server and a logged-in 张伟 (patient 9001) for the smart-clinic tests.
 */
public abstract class MRoomTestBase {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Sets the app's user locally, then logs in through the server so that later requests carry a
     * session.
     */
    protected void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /** The first visit card of the smart-clinic home, laid out. */
    protected static View card(MRoomHomeActivity home) {
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.view_rv);
        // Width is fixed at 1000 pixels and height left unspecified, so the list measures to fit
        // its rows. The layout adds 1000 pixels so the first card is created.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, rv.getMeasuredHeight() + 1000);
        // With no rows the list itself is returned, so text finds nothing there and gives an empty
        // string instead of failing.
        return rv.getChildCount() == 0 ? rv : rv.getChildAt(0);
    }

    protected static String text(View parent, int id) {
        TextView tv = (TextView) parent.findViewById(id);
        // A missing view reads as empty, which lets wait conditions poll before the card exists.
        return tv == null ? "" : tv.getText().toString();
    }
}
