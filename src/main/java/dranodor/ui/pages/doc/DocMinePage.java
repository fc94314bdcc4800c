package dranodor.ui.pages.doc;

import android.content.Context;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.db.unread.UnreadMsgHelper;
import modulebase.ui.event.PageEvent;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import dranodor.R;
import dranodor.ui.pages.mine.DocArticlePage;
import dranodor.ui.pages.mine.DocMsgPage;
import dranodor.ui.view.tab.TabMsgNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocMinePage extends MBaseViewPage {
    public DocMinePage(Context context) {
        super(context);
    }

    private TabMsgNew tabs;
    private ViewPagerNotSlide pager;
    private MBasePageAdapter pageAdapter;

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.pager_doc_mine_page);
        tabs = (TabMsgNew) findViewById(R.id.view_pager_indicator);
        pager = (ViewPagerNotSlide) findViewById(R.id.vp);
        pageAdapter = new MBasePageAdapter(createPages());
        pager.setAdapter(pageAdapter);

        tabs.setupWithViewPager(pager);
        tabs.setTabTxt(new String[]{"关注医生", "最近消息"});
        tabs.setTabMain();
        EventBus.getDefault().register(this);
        dispatchInitialEvent();
    }

    private ArrayList<MBaseViewPage> createPages() {
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        pages.add(new DocArticlePage(context));
        pages.add(new DocMsgPage(context));
        return pages;
    }

    @Override
    public void onLoginExit() {
        if (pageAdapter == null) return;
        ArrayList<MBaseViewPage> pages = pageAdapter.pagers;
        for (int j = 0; j < pages.size(); j++) {
            pages.get(j).onLoginExit();
        }
    }

    @Override
    public void onLoginNew() {
        ArrayList<MBaseViewPage> pages = pageAdapter.pagers;
        for (int j = 0; j < pages.size(); j++) {
            pages.get(j).onLoginNew();
        }
    }

    private void updateUnreadCount(int counts) {
        tabs.countShow(1, counts > 0);
    }

    private void dispatchInitialEvent() {
        PageEvent event = new PageEvent();
        event.type = 0;
        event.cls = DocMinePage.class;
        onBack(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;

        if (!isLogin()) {
            updateUnreadCount(0);
            return;
        }
        switch (event.type) {
            case 0:
                updateUnreadCount(UnreadMsgHelper.query().getUnreadCount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        ArrayList<MBaseViewPage> pages = pageAdapter.pagers;
        for (int j = 0; j < pages.size(); j++) {
            pages.get(j).onDestory();
        }
    }

}
