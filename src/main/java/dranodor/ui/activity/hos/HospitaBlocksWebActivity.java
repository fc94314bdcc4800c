/*
 * Opens the floor layout web page by building an MBaseWeb with the 楼层分布 title and the UrlConfig
 * floor URL and storing it in the intent as "bean" before the base web activity starts.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;

import modulebase.net.config.UrlConfig;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

/**
 * 医院楼层分布：网页（地址为设置 UrlConfig.getHosFloorUrl()）.
 */
public class HospitaBlocksWebActivity extends MBaseWebFlyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MBaseWeb web = new MBaseWeb();
        web.type = 1;
        web.title = "楼层分布";
        web.url = UrlConfig.getHosFloorUrl();
        // Put into the intent before super.onCreate so the bean is already there when the base
        // class starts.
        getIntent().putExtra("bean", web);
        super.onCreate(savedInstanceState);
    }
}
