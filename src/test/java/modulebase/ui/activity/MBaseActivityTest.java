/*
 * Drives MBaseActivity's subclasses under Robolectric. TestScreen is an MBaseNormalBar that counts
 * doRequest and option calls, records login notices and forwards them to its one TestPage, so the
 * tests can see which hooks the base classes call. The helpers reach the loading state layout by
 * going up the parent chain from the content's code_iv view. Other tests cover the toast from
 * onBack, the notices AppApplication sends to live screens, the extras ActivityRouter puts on the
 * next started intent, and MBaseCodeActivity's barcode image.
 */
package modulebase.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.ActivityRouter;

import res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.ServerRule.tap;

/**
 * The base screen: its loading states and retry, the message of onBack, the login notices and
 * the extras that ActivityRouter hands to the started screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MBaseActivityTest {

    /** A screen with a bar and a loading state, holding one page as MainActivity does. */
    public static class TestScreen extends MBaseNormalBar {
        /**
         * Raised by each reload the base screen asks for, such as a tap on the failure or empty
         * view.
         */
        int requests;
        int optionCount;
        /**
         * Gains one entry per notice, so a missing or repeated notice shows in the string.
         */
        String notices = "";
        MBasePageAdapter adapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The second argument true gives the content the loading state layout that the helpers
            // below find.
            setContentView(R.layout.mbase_activity_code, true);
            setBarBack();
            setBarTvText(1, "标题");
            setBarTvText(2, "更多");
            ArrayList<MBaseViewPage> pages = new ArrayList<MBaseViewPage>();
            pages.add(new TestPage(this));
            // The adapter holds the page so the login hooks can forward to it.
            adapter = new MBasePageAdapter(pages);
        }

        @Override
        protected void doRequest() {
            requests++;
        }

        @Override
        protected void option() {
            optionCount++;
        }

        @Override
        protected void onLoginNew() {
            notices += "new;";
            // Forwarded by hand, so the page's record shows what isLogin was when it was told.
            adapter.pagers.get(0).onLoginNew();
        }

        @Override
        protected void onLoginExit() {
            notices += "exit;";
            adapter.pagers.get(0).onLoginExit();
        }
    }

    static class TestPage extends MBaseViewPage {
        String notices = "";

        TestPage(Context context) {
            super(context, true);
        }

        @Override
        protected void onViewCreated() {
            setContentView(R.layout.mbase_activity_code);
        }

        @Override
        public void onLoginNew() {
            // Records isLogin with the notice, to check the page already sees the new state.
            notices += "new;" + isLogin() + ";";
        }

        @Override
        public void onLoginExit() {
            notices += "exit;" + isLogin() + ";";
        }
    }

    private static View find(MBaseActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** The state layout around the content: content, empty text, loading view. */
    private static FrameLayout state(MBaseActivity activity) {
        View content = find(activity, R.id.code_iv);
        // Two levels up from the content's image is the state FrameLayout.
        return (FrameLayout) ((View) content.getParent()).getParent();
    }

    private static TextView emptyView(MBaseActivity activity) {
        return (TextView) state(activity).getChildAt(1);
    }

    @Test
    public void loadingFailureRetryAndEmpty() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // A fresh screen starts in the loading state.
        assertEquals(View.VISIBLE, find(screen, R.id.loading_ll).getVisibility());

        screen.loadingFailed();
        View failure = find(screen, R.id.loading_failure_ll);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // A tap on the failure view calls doRequest once and shows loading again.
        tap(failure);
        assertEquals(1, screen.requests);
        assertEquals(View.VISIBLE, find(screen, R.id.loading_ll).getVisibility());

        // With the empty flag set, the given text is shown in the empty view in place of the
        // content.
        screen.loadingSucceed(true, "暂无申请", true);
        View loading = state(screen).getChildAt(2);
        assertEquals(View.GONE, loading.getVisibility());
        TextView empty = emptyView(screen);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无申请", empty.getText().toString());
        // this empty view reloads when tapped
        tap(empty);
        assertEquals(2, screen.requests);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The form without arguments hides both the empty view and the loading view.
        screen.loadingSucceed();
        assertEquals(View.GONE, emptyView(screen).getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void onBackToastsOnlyAMessage() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // An empty message gives no toast at all.
        screen.onBack(300, null, "", null);
        assertNull(ShadowToast.getTextOfLatestToast());
        screen.onBack(300, null, "登录成功", null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barTitleRightButtonAndBack() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        assertEquals("标题", ((TextView) find(screen, R.id.bar_title_tv)).getText().toString());
        TextView right = (TextView) find(screen, R.id.bar_right_tv);
        assertEquals("更多", right.getText().toString());
        tap(right);
        assertEquals(1, screen.optionCount);
        // The left bar button set up by setBarBack finishes the screen.
        tap(find(screen, R.id.bar_left_tv));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginAndLogoutReachLiveScreensAndPages() {
        AppApplication application = AppApplication.instance;
        // Two screens are live at once so the notice can be seen reaching each of them.
        TestScreen one = Robolectric.buildActivity(TestScreen.class).setup().get();
        ActivityController<TestScreen> twoController = Robolectric.buildActivity(TestScreen.class).setup();
        TestScreen two = twoController.get();
        TestPage page = (TestPage) one.adapter.pagers.get(0);
        assertFalse(one.isLogin);

        UserPat pat = new UserPat();
        pat.id = "u1";
        // Setting a user with an id while logged out counts as a new login and notifies each live
        // screen.
        application.setUserPat(pat);
        assertTrue(application.isLogin());
        assertTrue(one.isLogin);
        assertEquals("new;", one.notices);
        assertEquals("new;", two.notices);
        assertEquals("new;true;", page.notices);
        // an update of the logged-in user is no new login
        pat.patRecord = new IllPatRes();
        application.setUserPat(pat);
        assertEquals("new;", one.notices);

        // a closed screen hears nothing more
        twoController.pause().stop().destroy();
        // The second screen is destroyed first, so it must not get the logout notice.
        application.clearUserData();
        assertFalse(application.isLogin());
        assertNull(application.getUserPat());
        assertFalse(one.isLogin);
        assertEquals("new;exit;", one.notices);
        assertEquals("new;", two.notices);
        assertEquals("new;true;exit;false;", page.notices);
        // logged out already: no second notice
        application.clearUserData();
        assertEquals("new;exit;", one.notices);
    }

    @Test
    public void routerExtrasArriveInTheStartedScreen() {
        TestScreen from = Robolectric.buildActivity(TestScreen.class).setup().get();
        IllPatRes card = new IllPatRes();
        card.id = "card7";
        // The object goes under the bean extra and the strings under arg0, arg1 and onward in
        // order; unused slots stay absent.
        ActivityRouter.startActivity(TestScreen.class, card, "hos1", "内科");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        TestScreen started = Robolectric.buildActivity(TestScreen.class, intent).setup().get();
        assertEquals("hos1", started.getStringExtra("arg0"));
        assertEquals("内科", started.getStringExtra("arg1"));
        assertNull(started.getStringExtra("arg2"));
        assertEquals("card7", ((IllPatRes) started.getObjectExtra("bean")).id);

        // With only a string, no bean extra is set.
        ActivityRouter.startActivity(TestScreen.class, "only");
        intent = Shadows.shadowOf(from).getNextStartedActivity();
        started = Robolectric.buildActivity(TestScreen.class, intent).setup().get();
        assertEquals("only", started.getStringExtra("arg0"));
        assertNull(started.getObjectExtra("bean"));
    }

    @Test
    public void codeScreenShowsTheNumberAsABarcode() {
        Intent intent = new Intent(AppApplication.instance, MBaseCodeActivity.class);
        // The number goes in arg0, the key ActivityRouter uses for its first string.
        intent.putExtra("arg0", "0012345");
        MBaseCodeActivity screen = Robolectric.buildActivity(MBaseCodeActivity.class, intent).setup().get();
        assertEquals("0012345", ((TextView) find(screen, R.id.code_tv)).getText().toString());
        ImageView code = (ImageView) find(screen, R.id.code_iv);
        // A BitmapDrawable shows the code was drawn into a bitmap.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }
}
