/*
 * Screen that shows the one page described by the MBaseWeb bean passed as the "bean" extra.
 * onCreate inflates the layout and sets up the bar. It then registers this activity as the
 * WebViewFly callback and hands the view to MBaseWebActivity. Finally it loads the URL when type
 * is 1 and the HTML otherwise. WebViewFly reports back through onUrlOverride, onTitleReceived and
 * the other callbacks, most of which do nothing here.
 */
package modulebase.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;

import res.R;

/**
 * 网页：bean 为 MBaseWeb（type 1 为网址，其他为html；isNotBar 隐藏标题栏）
 */
public class MBaseWebFlyActivity extends MBaseWebActivity implements WebViewFly.WebViewCallback {

    private MBaseWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_web_fly);
        setBarColor();
        setBarBack();
        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);
        webView.setOnWebClient(this);
        // Must run before the load calls below, which use the stored view.
        setWebView(webView);
        web = (MBaseWeb) getObjectExtra("bean");
        // A missing extra falls back to an empty bean: type 0 takes the HTML branch with a null
        // htmlCode, and the bar gets a null title until onTitleReceived fills it.
        if (web == null) {
            web = new MBaseWeb();
        }
        setBarTvText(1, web.title);
        if (web.isNotBar) {
            barViewGone();
        }
        if (web.type == 1) {
            setLoadingUrl(web.url);
        } else {
            setLoadingHtmlData(web.htmlCode);
        }
    }

    /**
     * @return true 已处理，网页不再加载该网址
     */
    protected boolean shouldOverrideUrlLoading(String url) {
        // The default false lets the WebView load every URL; a subclass returns true for a link it
        // handles itself.
        return false;
    }

    @Override
    public boolean onUrlOverride(String url) {
        return shouldOverrideUrlLoading(url);
    }

    @Override
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request, String url) {
        return null;
    }

    @Override
    public void onTitleReceived(String title) {
        // The bean's title wins over the page's.
        if (TextUtils.isEmpty(web.title)) {
            setBarTvText(1, title);
        }
    }

    @Override
    public void onHitLongClick(String extra) {
    }

    @Override
    public boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                      WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }
}
