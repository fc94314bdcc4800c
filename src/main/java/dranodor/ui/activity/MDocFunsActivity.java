/*
 * "All apps" screen that fills a tab pager from the cached home response rather than from the
 * network. The four DocAction values parsed from that response go to pager slots 1 to 4, and the
 * cached hospital list follows.
 */
package dranodor.ui.activity;

import android.os.Bundle;

import modulebase.util.other.CacheUtil;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.res.home.DocAction;
import dranodor.net.res.home.DocHomeRes;
import dranodor.ui.view.tab.home.HomeViewPagerLayout;

public class MDocFunsActivity extends MBaseNormalBar {
    private HomeViewPagerLayout funTabPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_funs);
        setBarColor();
        setBarTvText(1,"全部应用");
        setBarBack();
        initViews();
        initData();
    }

    private void initViews() {
        funTabPages = (HomeViewPagerLayout) findViewById(R.id.home_tab_layout);
        funTabPages.setPageType(3,0);
    }

    private void initData() {
        // The cache holds the DocHomeRes object stored under KEY_DOC_HOME.
        DocHomeRes data= (DocHomeRes)CacheUtil.readObject(CacheUtil.KEY_DOC_HOME);
        // With no cached home response the pager is left without data.
        if (data == null) return;
        // Slot 1 gets the action parsed from healthcheck, slot 2 endoscope, slot 3 smart and slot
        // 4 reproductive. Each may be null when its JSON string is empty, and it is passed on as
        // is.
        DocAction action = data.getTj();
        funTabPages.dispatchDocAction(1, action);
        action = data.getNj();
        funTabPages.dispatchDocAction(2, action);
        action=data.getZh();
        funTabPages.dispatchDocAction(3,action);
        action=data.getSz();
        funTabPages.dispatchDocAction(4,action);
        //医院
        funTabPages.setHosData(data.hosList);
    }
}
