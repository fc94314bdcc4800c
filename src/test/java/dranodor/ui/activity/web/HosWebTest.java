/*
 * Checks that HosWeb, started with an MBaseWeb under the "bean" extra, installs a WebViewClient
 * that treats links in two ways. Ordinary http links load inside the page. A doctor-card link is
 * intercepted and starts MDocCardActivity with the link's id as "arg0".
 */
package dranodor.ui.activity.web;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import dranodor.ui.activity.card.MDocCardActivity;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.bean.MBaseWeb;
import res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A banner's web page: a doctor-card link in the page opens the doctor's card.
 */
@RunWith(RobolectricTestRunner.class)
public class HosWebTest {

    @Test
    public void doctorCardLinkOpensTheCardOtherLinksStayInThePage() {
        MBaseWeb web = new MBaseWeb();
        web.type = 1;
        web.title = "名医推荐";
        web.url = "http://127.0.0.1/banner/1";
        Intent intent = new Intent(AppApplication.instance, HosWeb.class);
        intent.putExtra("bean", web);
        HosWeb screen = Robolectric.buildActivity(HosWeb.class, intent).setup().get();
        WebView view = (WebView) screen.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(view);

        // A plain http URL returns false, so the WebView loads it itself, and no screen is
        // started.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/banner/2"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The card link returns true and is consumed; the value after "id=" becomes the "arg0"
        // extra, so "id=D1001" yields "D1001".
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tynet://nethos.doc.card?id=D1001"));
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("D1001", card.getStringExtra("arg0"));
    }
}
