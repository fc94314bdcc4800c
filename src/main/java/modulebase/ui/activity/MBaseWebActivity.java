/*
 * Holds a WebView that a subclass hands over through setWebView, then loads either a URL or an
 * HTML string into it. setWebView must come before setLoadingUrl or setLoadingHtmlData, which use
 * the field with no null check. Back presses and destroy use the same WebView.
 */
package modulebase.ui.activity;

import android.webkit.WebView;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 显示网页的页面：子类给出 WebView，再加载网址或html
 */
public class MBaseWebActivity extends MBaseNormalBar {

    private WebView webView;

    protected void setWebView(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 加载网址
     */
    protected void setLoadingUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 加载html
     */
    protected void setLoadingHtmlData(String html) {
        // The HTML is given as a string with an explicit MIME type and utf-8 encoding, and with no
        // base URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        // Goes back in the page history first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
