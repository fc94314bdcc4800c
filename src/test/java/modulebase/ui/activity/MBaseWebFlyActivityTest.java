/*
 * Opens MBaseWebFlyActivity with an MBaseWeb bean in the bean extra and checks it through
 * Robolectric's ShadowWebView. With type 1 the bean's url is loaded, and with type 2 its htmlCode
 * is loaded as data. The bar title comes from the bean when it has one and from the page's
 * onReceivedTitle otherwise, and isNotBar hides the bar.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import modulebase.ui.bean.MBaseWeb;

import res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen: a web address or html from the bean, its title, and going back in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MBaseWebFlyActivityTest {

    /**
     * The bean goes under the bean extra, the key the screen reads it from.
     */
    static MBaseWebFlyActivity open(MBaseWeb web) {
        Intent intent = new Intent(AppApplication.instance, MBaseWebFlyActivity.class);
        intent.putExtra("bean", web);
        return Robolectric.buildActivity(MBaseWebFlyActivity.class, intent).setup().get();
    }

    private static String title(MBaseWebFlyActivity screen) {
        return ((TextView) screen.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    @Test
    public void webAddressIsLoadedUnderTheBeansTitle() {
        MBaseWeb web = new MBaseWeb();
        web.type = 1;
        web.title = "健康百科";
        web.url = "http://127.0.0.1/jkbk/";
        MBaseWebFlyActivity screen = open(web);
        WebView view = (WebView) screen.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("http://127.0.0.1/jkbk/", shadow.getLastLoadedUrl());
        assertEquals("健康百科", title(screen));
        // the page's own title does not replace the bean's
        shadow.getWebChromeClient().onReceivedTitle(view, "Home");
        assertEquals("健康百科", title(screen));
        // a link is loaded by the page itself
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/jkbk/2"));

        // back goes back in the page first, then closes the screen
        shadow.pushEntryToHistory("http://127.0.0.1/jkbk/");
        shadow.pushEntryToHistory("http://127.0.0.1/jkbk/2");
        // With two entries in the history, the first press calls goBack instead of finishing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void htmlWithoutTitleTakesThePagesTitle() {
        MBaseWeb web = new MBaseWeb();
        web.type = 2;
        web.htmlCode = "<p>冬季流感高发</p>";
        // isNotBar hides the bar, which is checked on the title view's parent.
        web.isNotBar = true;
        MBaseWebFlyActivity screen = open(web);
        WebView view = (WebView) screen.findViewById(R.id.web_view);
        // The html is loaded as data with a base URL, not as an address.
        assertEquals("<p>冬季流感高发</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, ((View) screen.findViewById(R.id.bar_title_tv).getParent()).getVisibility());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "资讯");
        // With no title in the bean, the page's title is written into the title view even though
        // the bar is hidden.
        assertEquals("资讯", title(screen));
    }
}
