/*
 * Web page for a visit record. It loads arg1 as the URL only when arg0 is "2"; otherwise the web
 * view stays empty.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.webkit.WebView;

import mmine.R;
import modulebase.ui.activity.MBaseWebActivity;

/**
 * 问诊记录详情：arg0 "2" 时打开 arg1 的网页
 */
public class MMineConRecordDetailsActivity extends MBaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_web);
        setBarBack();
        setBarTvText(1, "就诊记录详情");
        setWebView((WebView) findViewById(R.id.web_view));
        if ("2".equals(getStringExtra("arg0"))) {
            setLoadingUrl(getStringExtra("arg1"));
        }
    }
}
