package standin;

import java.lang.reflect.Field;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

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
}
