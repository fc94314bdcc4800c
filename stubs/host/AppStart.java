/*
 * The host's part of the program start, not a test: it starts the stand-in
 * server, points the settings at it, starts the launcher (or, like `am start`, the screen that
 * -Dscreen=KEY names, with the string extras of -Dargs=a,b), runs the main looper, prints what the
 * screen shows and saves a PNG of the window under target/. Robolectric is the host, so it runs
 * under Robolectric's JUnit runner: mvn test -Dtest=AppStart [-Dscreen=KEY -Dargs=a,b]
 */

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import modulebase.net.config.UrlConfig;
import modulebase.ui.activity.AppApplication;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        UrlConfig.setBaseUrl(StandInServer.start());
        UrlConfig.setMapApiUrl(UrlConfig.getBaseUrl());
        try {
            String screen = System.getProperty("screen");
            Class<?> cls = MainActivity.class;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if (!TextUtils.isEmpty(screen)) {
                cls = AppApplication.instance.getActivityClass(screen);
                if (cls == null) {
                    System.out.println("no screen named " + screen);
                    return;
                }
                intent = new Intent();
                String args = System.getProperty("args");
                // Extras are keyed by position as arg0, arg1 and so on, unlike am start, where
                // each --es extra names its own key; because the list is split on commas, a value
                // cannot contain one.
                String[] values = TextUtils.isEmpty(args) ? new String[0] : args.split(",");
                for (int i = 0; i < values.length; i++) {
                    intent.putExtra("arg" + i, values[i]);
                }
            }
            intent.setClass(AppApplication.context, cls);
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            // the answers of the stand-in server arrive on the main looper
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print(activity);
            save(activity, cls.getSimpleName());
        } finally {
            StandInServer.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        View title = activity.findViewById(com.hztywl.hnyl.pat.R.id.bar_title_tv);
        if (title instanceof TextView && title.isShown()) {
            System.out.println("title: " + ((TextView) title).getText());
        }
        StringBuilder texts = new StringBuilder();
        StringBuilder tabs = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts, tabs);
        if (tabs.length() > 0) {
            System.out.println(tabs.substring(1));
        }
        System.out.println("texts:" + texts);
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("then opens: " + next.getComponent().getClassName());
        }
    }

    /** The texts of the visible views; the tabs' titles apart. */
    private static void collect(View view, StringBuilder texts, StringBuilder tabs) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TabLayout) {
            TabLayout tabLayout = (TabLayout) view;
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabs.append(i == 0 ? "\ntabs: " : " | ").append(tabLayout.getTabAt(i).getText());
            }
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                texts.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, tabs);
            }
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
