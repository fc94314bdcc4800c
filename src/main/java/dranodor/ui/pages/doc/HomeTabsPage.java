/*
 * Builds a tabbed page whose tabs depend on pageType: 1 loads article departments, 2 loads
 * knowledge plates and 3 loads information plates, each through a manager that reports back to
 * onBack. onInitData creates the matching manager, but the request goes out only once onOption has
 * marked the page as loaded, and onOption does this at most once. onBack turns the reply into
 * titles and child pages on the shared pageAdapter and activates the first child. The more icon
 * opens either a plate menu dialog or another activity, and a menu pick in onPopupBack starts an
 * activity with the chosen plate id.
 */
package dranodor.ui.pages.doc;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.library.baseui.utile.page.PageManager;

import information.net.news.InformationPlateCall;
import information.net.res.InformationPlateRes;
import information.ui.pages.InfoListPage;
import information.ui.activity.InformationsActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.ui.pages.MBaseViewPage;

import dranodor.R;
import dranodor.net.manager.article.DocDeptManager;
import dranodor.net.manager.know.KnowPlateManager;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.ui.activity.article.MDocAarticlePlateActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import dranodor.ui.dept.PlateMenuDialog;
import dranodor.ui.pages.ArticleListPage;
import dranodor.ui.pages.article.ArticleDeptPage;

/**
 * 分类标签页:科普文章、医学百科、资讯
 *
 */
public class HomeTabsPage extends modulebase.ui.pages.MBaseViewPage implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Only 1, 2 and 3 are handled in onInitData; any other value creates no manager, so doRequest
     * sends nothing.
     */
    private int pageType;//1、科普文章，2、医学百科，3、资讯

    public HomeTabsPage(Context context, int pageType) {
        super(context, true);
        this.pageType = pageType;
    }

    /**
     * Shared by showPlateMenu, which copies its titls, and by PageChangeListener and the
     * set*Plates methods, which read its pagers list.
     */
    private modulebase.ui.adapter.MBasePageStringAdapter pageAdapter;

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mdoc_pages);
        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.more_iv).setOnClickListener(this);
        pageAdapter = new modulebase.ui.adapter.MBasePageStringAdapter();
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Links the tabs to the pager so they follow the adapter's page titles, including those
        // set later by setPages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private DocDeptManager deptManager;
    private KnowPlateManager knowManager;
    private InformationPlateCall infoManager;
    private PlateMenuDialog plateMenu;

    @Override
    public void onInitData() {
        switch (pageType) {
            case 1:
                deptManager = new DocDeptManager(this);
                // Only the article department manager gets initRequest; the other two managers go
                // straight to request in doRequest.
                deptManager.initRequest();
                break;
            case 2:
                knowManager = new KnowPlateManager(this);
                break;
            case 3:
                infoManager = new InformationPlateCall(this);
                // The information tabs have no more button, so the icon is hidden for this page
                // type.
                findViewById(R.id.more_iv).setVisibility(View.GONE);
                break;
        }
        // If onOption ran before this method, its doRequest found no manager and sent nothing, so
        // the request is sent here instead; otherwise it waits for the first onOption.
        if (!loaded) {
            return;
        }
        doRequest();
    }

    @Override
    public void doRequest() {
        // pageType 1 to 3 creates exactly one manager, so only one of these branches can apply.
        if (knowManager != null) {
            knowManager.request();
        } else if (deptManager != null) {
            deptManager.request();
        } else if (infoManager != null) {
            infoManager.request();
        }
    }

    private boolean loaded;

    @Override
    public void onOption(int flag) {
        // onOption serves as the first-activation hook: the first call sets loaded and requests,
        // and every later call returns at once.
        if (loaded) {
            return;
        }
        loaded = true;
        doRequest();
    }

    private void showPlateMenu() {
        // The knowledge menu needs knowPlates, because onPopupBack maps menu positions into that
        // list.
        if (pageType == 2 && knowPlates == null) {
            return;
        }
        // The dialog is built once, so its titles are fixed at the first open and later tab
        // changes do not reach it.
        if (plateMenu == null) {
            plateMenu = new PlateMenuDialog((Activity) context);
            plateMenu.setOnPopupBackListener(this);
            // The titles are copied so that removing an entry does not change the adapter's own
            // list.
            ArrayList<String> titls = new ArrayList<>(pageAdapter.titls);
            if (pageType == 2) {
                // Drops the "推荐" entry that setKnowPlates inserts at index 0; onPopupBack adds 1
                // back to the position for this reason.
                titls.remove(0);
            }
            plateMenu.setTitles(titls);
        }
        plateMenu.show(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int keyCode, int position, Object object) {
        switch (pageType) {
            case 2:
                String id = null;
                if (position > -1) {
                    // The +1 skips the inserted "推荐" entry, so menu position 0 maps to knowPlates
                    // index 1, the first plate from the server. A negative position passes a null
                    // id.
                    id = knowPlates.get(position + 1).id;
                }
                ActivityRouter.startActivity(MDocKnowPlateActivity.class, new String[]{id});
                break;
            case 3:
                id = null;
                if (position > -1) {
                    // Information plates have no inserted entry, so the menu position indexes
                    // infoPlates directly.
                    id = infoPlates.get(position).id;
                }
                ActivityRouter.startActivity(InformationsActivity.class, new String[]{id});
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Article pages open the article plate activity; the other types show the plate menu.
        if (pageType != 1) {
            showPlateMenu();
        } else {
            ActivityRouter.startActivity(MDocAarticlePlateActivity.class);
        }
    }

    List<DocKnowPlateRes> knowPlates;

    /**
     * Inserts a placeholder "推荐" plate with no id at index 0 of the caller's list, then builds
     * tabs from the result.
     */
    private void setKnowPlates(List<DocKnowPlateRes> list) {
        DocKnowPlateRes plateRes = new DocKnowPlateRes();
        plateRes.moduleName = "推荐";
        list.add(0, plateRes);
        knowPlates = list;
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        DocKnowPlateRes item;
        for (int i = 0, size = list.size(); i < size; i++) {
            item = list.get(i);
            titles.add(item.moduleName);
            // Every plate gets a title, but only indices 0 to 4 get a page; for example, 8 server
            // plates plus "推荐" give 9 titles but 5 pages.
            if (i <= 4) {
                pages.add(new ArticleListPage(context, 2, item.id));
            }
        }
        pageAdapter.setPages(pages, titles);
        // Activates the first child so that it loads at once. Index 0 always exists here because
        // "推荐" is always inserted.
        pageAdapter.pagers.get(0).onOption(0);
    }

    private List<InformationPlateRes> infoPlates;

    /**
     * Same tab build as setKnowPlates, with no inserted entry; onBack calls it only for a
     * non-empty list, so pagers.get(0) has a page to activate.
     */
    public void setInfoPlates(List<InformationPlateRes> list) {
        infoPlates = list;
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        InformationPlateRes item;
        for (int i = 0, size = list.size(); i < size; i++) {
            item = list.get(i);
            titles.add(item.moduleName);
            if (i <= 4) {
                pages.add(new InfoListPage(context, item.id));
            }
        }
        pageAdapter.setPages(pages, titles);
        pageAdapter.pagers.get(0).onOption(0);
    }

    private List<DocArticleDept> articleDepts;

    /**
     * A null deptList becomes an empty list. "最新" (NEW) and "最热" (HOT) are inserted at 0 and 1
     * with no id, so server departments start at index 2, and at most three of them get pages
     * within the first five.
     */
    public void setArticlePlate(DocArticlePlate plate) {
        articleDepts = plate.deptList;
        if (articleDepts == null) {
            articleDepts = new ArrayList<>();
        }
        DocArticleDept dept = new DocArticleDept();
        dept.deptName = "最新";
        dept.artType = "NEW";
        articleDepts.add(0, dept);
        dept = new DocArticleDept();
        dept.deptName = "最热";
        dept.artType = "HOT";
        articleDepts.add(1, dept);
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        DocArticleDept deptItem;
        for (int i = 0, size = articleDepts.size(); i < size; i++) {
            deptItem = articleDepts.get(i);
            titles.add(deptItem.deptName);
            if (i <= 4) {
                pages.add(new ArticleDeptPage(context, deptItem.id, deptItem.artType));
            }
        }
        pageAdapter.setPages(pages, titles);
        pageAdapter.pagers.get(0).onOption(0);
    }

    @Override
    public void onBack(int whatAction, Object obj, String error, String objExt) {
        // state marks an empty reply and is passed to loadingSucceed; the info and knowledge
        // results are treated as success even when empty.
        boolean state = false;
        List<InformationPlateRes> plates;
        List<DocKnowPlateRes> knows;
        switch (whatAction) {
            case 702:
                DocArticlePlate plate = (DocArticlePlate) obj;
                setArticlePlate(plate);
                loadingSucceed();
                break;
            case 703:
                loadingFailed();
                break;
            // For a knowledge reply a null list becomes empty, and tabs are still built, because
            // "推荐" is always added.
            case 3:
                knows = (List<DocKnowPlateRes>) obj;
                if (knows == null) {
                    knows = new ArrayList<>();
                }
                state = knows.size() == 0;
                setKnowPlates(knows);
                loadingSucceed(state, true);
                break;
            case 1:
                plates = (List<InformationPlateRes>) obj;
                if (plates == null) {
                    plates = new ArrayList<>();
                }
                // An empty information list leaves the tabs untouched, since setInfoPlates would
                // fail activating pagers.get(0) with no pages.
                if (plates.size() > 0) {
                    setInfoPlates(plates);
                }
                state = plates.size() == 0;
                loadingSucceed(state, true);
                break;
            case 2:
            case 4:
                loadingFailed();
                break;
        }
        // The base handler runs after every action code, including codes not listed above.
        super.onBack(whatAction, obj, error, objExt);
    }

    /**
     * Selecting a tab calls onOption on that tab's child, which starts its first load. For
     * knowledge tabs it also calls stop on the PageManager instance.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pageAdapter.pagers.get(position).onOption(position);
            if (pageType == 2) {
                PageManager.getInstance().stop();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
