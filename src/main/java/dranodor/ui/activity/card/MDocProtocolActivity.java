/*
 * Displays agreement content passed as an MBaseWeb under the bean extra, either by loading a URL
 * or by rendering HTML, with an optional header of title and message above it. The agree and
 * refuse buttons start MDocConApplyActivity with "agree" or "refuse" as its only argument and then
 * close this screen.
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.json.JsonUtil;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.ui.activity.MBaseWebActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;

import dranodor.R;

public class MDocProtocolActivity extends MBaseWebActivity {
    private LinearLayout webTitleLl;
    /**
     * Copied from the bean in setData and read by setContent to choose how the content loads.
     */
    private int type;
    TextView webTitleTv;
    TextView webMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_protocol);
        setBarColor();
        setBarBack();

        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);
        webTitleLl = (LinearLayout) findViewById(R.id.web_title_ll);
        webTitleTv = (TextView) findViewById(R.id.web_title_tv);
        webMsgTv = (TextView) findViewById(R.id.web_msg_tv);
        findViewById(R.id.protocol_refuse_tv).setOnClickListener(this);
        findViewById(R.id.protocol_agree_tv).setOnClickListener(this);
        setWebView(webView);
        // The header is attached to the web view but stays hidden until setMsg finds text to show.
        webView.setWebViewHead(webTitleLl);
        webTitleLl.setVisibility(View.GONE);
        setData((MBaseWeb) getObjectExtra("bean"));
    }

    private void setData(MBaseWeb web) {
        type = web.type;
        LogUtil.log("WebBean:", JsonUtil.toJson(web));
        String title = web.title;
        // An empty title leaves the bar text unchanged.
        if (!TextUtils.isEmpty(title)) {
            setBarTvText(1, title);
        }
        boolean isNotBar = web.isNotBar;
        if (isNotBar) {
            barViewGone();
        }
        setContent(web);
    }

    private void setContent(MBaseWeb web) {
        // Type 1 loads a URL with the header hidden; types 2 and 3 both show the header text and
        // load HTML; other values load nothing.
        switch (type) {
            case 1://加载url
                webTitleLl.setVisibility(View.GONE);
                setLoadingUrl(web.url);
                break;
            case 2:
                setMsg(web.webTitle, web.webMsg);
                setLoadingHtmlData(web.htmlCode);
                break;
            case 3:
                setMsg(web.webTitle, web.webMsg);
                setLoadingHtmlData(web.htmlCode);
                break;
        }
    }

    private void setMsg(String webTitle, String webMsg) {
        int titleVisible = TextUtils.isEmpty(webTitle) ? View.GONE : View.VISIBLE;
        int msgVisible = TextUtils.isEmpty(webMsg) ? View.GONE : View.VISIBLE;
        webTitleTv.setText(webTitle);
        webMsgTv.setText(webMsg);
        webTitleTv.setVisibility(titleVisible);
        webMsgTv.setVisibility(msgVisible);
        // The header container shows if either the title or the message is non-empty.
        if (titleVisible == View.GONE && msgVisible == View.GONE) {
            webTitleLl.setVisibility(View.GONE);
        } else {
            webTitleLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick(int resId) {
        if (resId == R.id.protocol_agree_tv) {
            // MDocConApplyActivity reads this string as arg0 in its onNewIntent.
            ActivityRouter.startActivity(MDocConApplyActivity.class, new String[]{"agree"});
            finish();
        } else if (resId == R.id.protocol_refuse_tv) {
            ActivityRouter.startActivity(MDocConApplyActivity.class, new String[]{"refuse"});
            finish();
        }
    }
}
