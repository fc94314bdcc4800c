package standin;

import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import com.common.net.listener.RequestListener;
import com.library.baseui.view.loading.LoadingLayout;

import maccount.net.account.LoginCall;
import maccount.net.res.user.UserPatDTO;
import modulebase.common.util.EncryptUtil;
import modulebase.net.config.UrlConfig;
import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.TokenManager;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server, seeded afresh, for each test of a class, points the app's base URL
 * at it, and waits on the main looper for the answers. Use it as a {@code @Rule}, so that it runs
 * in the test's sandbox.
 */
public class ServerRule extends ExternalResource {
    /** How long an answer may take. */
    private static final long TIMEOUT = 15000;

    /** What a test waits for. */
    public interface Condition {
        boolean holds();
    }

    @Override
    protected void before() throws Throwable {
        UrlConfig.setBaseUrl(StandInServer.start());
        // the server also answers the map web API (reverse geocoding)
        UrlConfig.setMapApiUrl(UrlConfig.getBaseUrl());
        // A fresh server knows no session.
        TokenManager.setToken(null);
    }

    @Override
    protected void after() {
        // Answers still on their way belong to this test: they land before the next test's looper.
        try {
            Field field = ApiRequest.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            long end = System.currentTimeMillis() + TIMEOUT;
            while (client != null && client.dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // The screens of this test stay registered on the event bus: the next test gets a new bus.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StandInServer.stop();
    }

    /**
     * Runs the main looper until the condition holds; fails when it does not within a few seconds.
     */
    public void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the stand-in server within " + TIMEOUT + " ms");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for the next screen that the app starts. */
    public Intent awaitStarted() throws InterruptedException {
        final Intent[] next = new Intent[1];
        await(new Condition() {
            @Override
            public boolean holds() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Logs in with the app's own login call, waits for its answer and gives the user it brings. */
    public UserPatDTO logIn(String phone, String password) throws InterruptedException {
        final int[] what = new int[1];
        final Object[] answer = new Object[2];
        LoginCall login = new LoginCall(new RequestListener() {
            @Override
            public void onBack(int code, Object obj, String msg, String other) {
                answer[0] = obj;
                answer[1] = msg;
                what[0] = code;
            }

            @Override
            public void onBackProgress(int code, String msg, String other, long current, long total) {
            }
        });
        login.loginWithPassword(phone, EncryptUtil.encrypt(password), "device-1");
        login.request();
        await(new Condition() {
            @Override
            public boolean holds() {
                return what[0] != 0;
            }
        });
        if (what[0] != 300) {
            throw new AssertionError("login failed (" + what[0] + "): " + answer[1]);
        }
        return (UserPatDTO) answer[0];
    }

    /** Taps a view as a user can: only one that is shown and has a size. */
    public static void tap(View view) {
        shown(view).performClick();
    }

    /** Taps a row of a list as a user can: the list and the row are shown and have a size. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** The row of a list as the user sees it, scrolled to: the list and the row are shown and have a size. */
    public static View row(AdapterView<?> list, int position) {
        if (position < shown(list).getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("row " + position + " of the list is not shown");
        }
        return check(row);
    }

    /** Whether the screen's loading (or failure) cover is over its content. */
    public static boolean covered(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return covered(activity.getWindow().getDecorView());
    }

    private static boolean covered(View view) {
        if (view instanceof LoadingLayout) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (covered(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <V extends View> V shown(V view) {
        // the views are laid out on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        return check(view);
    }

    private static <V extends View> V check(V view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            String name = (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
            throw new AssertionError(name + " is not shown to the user (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        return view;
    }
}
