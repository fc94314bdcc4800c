package dranodor.ui.pages.doc;

import android.content.Context;
import android.view.View;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.List;

import information.net.news.InformationHomeCall;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.CacheUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.SysAdSetting;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.pages.MBaseViewPage;

import dranodor.R;
import dranodor.ui.view.MDocBannerRl;
import dranodor.ui.view.tab.TabLayoutView;

public class DocInformationPage extends MBaseViewPage implements View.OnClickListener {
    public DocInformationPage(Context context) {
        super(context, true);
    }

    private MDocBannerRl bannerView;

    private ViewPagerNotSlide pager;
    private MBasePageAdapter pageAdapter;
    private InformationHomeCall presenter;

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mdoc_page_information);
        bannerView = (MDocBannerRl) findViewById(R.id.banner_rl);

        TabLayoutView tabLayout = (TabLayoutView) findViewById(R.id.tab_layout_view);
        tabLayout.setLineWidth(200);
        tabLayout.setOnTabOptionListener(new TabSelectListener());
        tabLayout.setTabTitle("医生发布", "名医知道", "健康资讯");

        pager = (ViewPagerNotSlide) findViewById(R.id.view_page);
        pageAdapter = new MBasePageAdapter(createPages());
        pager.setAdapter(pageAdapter);

        findViewById(R.id.health_record_iv).setOnClickListener(this);
        findViewById(R.id.health_information_iv).setOnClickListener(this);

        showBanners(null);
        presenter = new InformationHomeCall(this);
        presenter.applyAdFilter();
        //开始请求网络数据
        doRequest();
        //默认第一页
        pageAdapter.pagers.get(0).onOption(0);
        bannerView.setContent(application);
    }

    private ArrayList<MBaseViewPage> createPages() {
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        pages.add(new HomeTabsPage(context, 1));
        pages.add(new HomeTabsPage(context, 2));
        pages.add(new HomeTabsPage(context, 3));
        return pages;
    }

    @Override
    public void doRequest() {
        presenter.request();
    }

    private int selectedTab;

    class TabSelectListener implements TabLayoutView.OnTabOptionListener {
        @Override
        public void onTabOption(int position) {
            if (selectedTab == 1) {
                com.library.baseui.utile.page.PageManager.getInstance().stop();
            }
            selectedTab = position;
            pager.setCurrentItem(position, true);
            pageAdapter.pagers.get(position).onOption(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.health_record_iv) {
            //健康档案
            if (!application.isLogin()) {
                ToastUtil.showToast("请登录");
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            ActivityRouter.startActivity(application.getActivityClass("MMineRecordsActivity"));
        } else if (v.getId() == R.id.health_information_iv) {
            //健康资讯
            MBaseWeb web = new MBaseWeb();
            web.type = 1;
            web.title = "健康百科";
            web.url = "http://wechat.example/WeChat/jkbk-test3/#/Home";
            ActivityRouter.startActivity(MBaseWebFlyActivity.class, web);
        }
    }

    //广告标签
    private void showBanners(List<SysAdSetting> data) {
        if (data != null) {
            CacheUtil.saveObject(data, CacheUtil.KEY_DOC_ADS);
        }
        if (data == null) {
            data = (List<SysAdSetting>) CacheUtil.readObject(CacheUtil.KEY_DOC_ADS);
        }
        if (data == null) {
            return;
        }
        bannerView.setData(data);
        loadingSucceed();
    }

    @Override
    public void onBack(int netWorkTaskId, Object o, String errorEvent, String other) {
        switch (netWorkTaskId) {
            case 300:
                showBanners((List<SysAdSetting>) o);
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(netWorkTaskId, o, errorEvent, other);
    }

}
