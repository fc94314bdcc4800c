/*
 * Checks the launcher under MainApplication: the five tabs, which tabs send a logged-out user to
 * login, the unread badges, the first-run guide, sign-out through new intents, and the screen-key
 * table. Tests log in either directly through logIn, which sets a cached patient and a server
 * session, or through the login screen itself. MainActivity is built with start, which discards
 * the activity already launched for the location permission. Started activities are read back from
 * the application shadow's queue, so that queue is cleared wherever a stray launch would be read
 * first. The last test reads MainApplication's source to list every key its getActivityClass
 * switch handles.
 */
package com.app.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ui.view.tab.Tab;
import com.hztywl.hnyl.pat.R;

import dranodor.ui.view.tab.TabMsgNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.net.manager.TokenManager;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.CacheUtil;
import standin.ServerRule;

import static standin.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program start: the launcher's tabs and their login gates, the first-run guide,
 * the sign-out intents and the screen keys of MainApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds the launcher from an ACTION_MAIN intent. setup has already queued the permission
     * request, so without the clear getNextStartedActivity would return that first.
     */
    private MainActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(AppApplication.context, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the location permission request
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        return activity;
    }

    /** Logs in as 张伟 (patient 9001). */
    private void logIn() throws InterruptedException {
        // Sets both the cached patient and the server session;
        // signedOutOnAnotherDeviceOrByTheServer checks that sign-out clears the patient and the
        // token.
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    private String barTitle(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    @Test
    public void startShowsTheTabsAndGatesThemWhileLoggedOut() throws Exception {
        MainActivity activity = start();
        // Waits one second of wall time rather than for a condition, giving any login-gated
        // request time to fail and toast before the null check.
        final long settled = System.currentTimeMillis() + 1000;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > settled;
            }
        });
        // no request that needs a login leaves the start, so no "请先登录"
        assertNull(ShadowToast.getTextOfLatestToast());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // beside the pager (a page holds another view_pager_indicator)
        Tab tab = (Tab) ((ViewGroup) pager.getParent()).getChildAt(1);
        String[] titles = {"首页", "我的医生", "消息", "健康", "我的"};
        assertEquals(5, tab.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tab.getTabAt(i).getText().toString());
        }
        assertEquals("首页", barTitle(activity));
        // Pages 1, 2 and 4 need a login: selecting one starts the login screen, and the pager
        // snaps back to page 0. Page 3 is open, so its title shows and nothing is started.
        int[] gated = {1, 2, 4};
        for (int position : gated) {
            pager.setCurrentItem(position);
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(MAccountLoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, pager.getCurrentItem());
        }
        pager.setCurrentItem(3);
        assertEquals("健康", barTitle(activity));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loggedInTheMessageTabOpensWithItsButton() throws Exception {
        logIn();
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Once logged in, page 2 stays selected and the title bar shows a mark-all-read button,
        // which page 3 hides again.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("消息", barTitle(activity));
        TextView right = (TextView) activity.findViewById(R.id.bar_right_tv);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("全部已读", right.getText().toString());
        pager.setCurrentItem(3);
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void badgesShowTheUnreadCountsAfterLogin() throws Exception {
        // Starts logged out and logs in through the real login screen, on the 360 dp wide screen
        // set by the qualifiers.
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        final Tab tab = (Tab) ((ViewGroup) pager.getParent()).getChildAt(1);
        // Child 1 of the tab bar's first child is tab 1. Tapping it while logged out queues the
        // login screen, and tapping it after login moves the pager to page 1.
        final View minePage = ((ViewGroup) tab.getChildAt(0)).getChildAt(1);
        tap(minePage);
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The queued intent is fed to a real login activity; page 0 of its pager holds the phone
        // and password fields.
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class, next).setup().get();
        ViewGroup passwordPage = (ViewGroup) ((ViewGroup) login.findViewById(maccount.R.id.page)).getChildAt(0);
        ((EditText) passwordPage.findViewById(maccount.R.id.phone_et)).setText("13800000002");
        ((EditText) passwordPage.findViewById(maccount.R.id.password_et)).setText("654321");
        // Logs in as a second account through the screen, so the badge counts come from that
        // account's data.
        tap(login.findViewById(maccount.R.id.login_tv));
        // 林芳 has one unread message, from the system (the doctors' tab counts those)
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "消息(1)".equals(tab.getTabAt(2).getText().toString());
            }
        });
        // The doctors' tab shows the same single unread count once the login has finished.
        assertEquals("我的医生(1)", tab.getTabAt(1).getText().toString());
        // whole at a 360 dp width: 我的医生(99+), its widest, takes about 6.4 times the text size
        // (the host here does not measure text)
        TextView doctorsTab = find(minePage, TextView.class);
        // Worked bound: with a 40 px text size the tab view must be at least 256 px wide, which is
        // 6.4 × 40.
        assertTrue(doctorsTab.getTextSize() * 6.4f <= minePage.getWidth());
        tap(minePage);
        assertEquals(1, pager.getCurrentItem());
        // Inside page 1, the first TabMsgNew holds the sub-tabs, and the second child of its child
        // 1 is a dot that must be visible after the login.
        TabMsgNew mineTabs = find(pager, TabMsgNew.class);
        View recentDot = ((ViewGroup) mineTabs.getChildAt(1)).getChildAt(1);
        assertTrue(recentDot.isShown());
    }

    /**
     * Generic depth-first search that returns the first view of the given type, the root included,
     * or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void guideWalksOverTheTabsOnceAndIsStored() {
        // Each tap on the guide advances one message. The fourth tap hides it and stores "true"
        // under KEY_GUIDE.
        MainActivity activity = start();
        View guide = activity.findViewById(R.id.guide_layout);
        TextView msg = (TextView) activity.findViewById(R.id.guide_msg_tv);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("这里可以找医生，找医院和咨询客服", msg.getText().toString());
        tap(guide);
        assertEquals("这里是关注的医生和咨询消息", msg.getText().toString());
        tap(guide);
        assertEquals("这里有健康百科和自己的健康文档", msg.getText().toString());
        tap(guide);
        assertEquals("在这里可以看见我的病历，记录和处方", msg.getText().toString());
        tap(guide);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals("true", CacheUtil.get(CacheUtil.KEY_GUIDE));
        // A second start reads the stored flag and keeps the guide hidden.
        assertEquals(View.GONE, start().findViewById(R.id.guide_layout).getVisibility());
    }

    @Test
    public void signedOutOnAnotherDeviceOrByTheServer() throws Exception {
        logIn();
        // Built without start(), so the permission launch is cleared by hand on the next line.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // newIntent delivers the sign-out reason in arg0. "2" toasts that the account logged in on
        // another device, clears the patient and the token, and opens login.
        controller.newIntent(new Intent().putExtra("arg0", "2"));
        assertEquals("您的账号在另一部设备登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppApplication.instance.getUserPat());
        assertNull(TokenManager.getToken());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MAccountLoginActivity.class.getName(), next.getComponent().getClassName());

        logIn();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(3);
        // "1" also clears the patient and returns the pager to page 0; no toast or login launch is
        // checked for it.
        controller.newIntent(new Intent().putExtra("arg0", "1"));
        assertNull(AppApplication.instance.getUserPat());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void everyScreenKeyOpensItsDeclaredScreen() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String source = new String(Files.readAllBytes(Paths.get(
                "src/main/java/com/app/ui/activity/MainApplication.java")), StandardCharsets.UTF_8);
        // Keeps only the text between the getActivityClass and getStartViewPage names; each case
        // "Key" label found there counts as one screen key.
        source = source.substring(source.indexOf("getActivityClass"), source.indexOf("getStartViewPage"));
        Matcher key = Pattern.compile("case \"(\\w+)\"").matcher(source);
        AppApplication app = AppApplication.instance;
        int keys = 0;
        // Each key must map to a class, that class must be declared in the manifest, and routing
        // to it must start exactly that class.
        while (key.find()) {
            Class<?> cls = app.getActivityClass(key.group(1));
            assertNotNull(key.group(1), cls);
            // declared in the manifest, else this throws
            app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0);
            ActivityRouter.startActivity(cls, "1");
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(cls.getName(), next.getComponent().getClassName());
            keys++;
        }
        // More than 90 keys guards against the regex or the substring bounds quietly matching too
        // few.
        assertTrue(keys > 90);
        // The MVideoActivity key maps to a class of another name, so keys and class names need not
        // agree.
        assertEquals("jalretix.ui.activity.preview.MVideo5Activity",
                app.getActivityClass("MVideoActivity").getName());
        // Null, empty and unknown keys all return null rather than throwing.
        assertNull(app.getActivityClass(null));
        assertNull(app.getActivityClass(""));
        assertNull(app.getActivityClass("NoSuchActivity"));
    }
}
