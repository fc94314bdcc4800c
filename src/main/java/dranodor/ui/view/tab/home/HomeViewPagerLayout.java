/*
 * A tab strip with three headers above a ViewPager whose pages are chosen by a type code.
 * setPageType builds the pages, hides unused headers or the indicator, fills per-tab names and
 * images, and selects the starting tab. Header clicks, setSelectIndex and page swipes all go
 * through selectTab, which remembers selectedIndex and ignores a repeat of the current index.
 * setHosData and dispatchDocAction pass data to adapter pages of matching classes. pageAdapter is
 * null until setPageType runs, so both must be called after it.
 */
package dranodor.ui.view.tab.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.library.baseui.view.text.TabStyler;

import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import dranodor.R;
import dranodor.net.res.home.DocAction;
import dranodor.ui.pages.home.tab.HealthCheckPage;
import dranodor.ui.pages.home.tab.HospitalFunctionsPage;
import dranodor.ui.pages.home.tab.HospitalListPage;

public class HomeViewPagerLayout extends LinearLayout implements View.OnClickListener {
    private TextView[] tabTitles = new TextView[3];
    private RelativeLayout[] tabLayouts = new RelativeLayout[3];
    /**
     * Per tab, a header shows its name as text when unselected and its drawable from tabTitleRes
     * when selected.
     */
    private String[] tabNames = new String[3];
    private int[] tabTitleRes = new int[3];
    /**
     * -1 means no tab is selected yet, so the first selectTab call with any valid index restyles
     * the headers.
     */
    private int selectedIndex = -1;

    private ViewPager viewPager;
    private View pagerIndicator;
    private MBasePageAdapter pageAdapter;

    public HomeViewPagerLayout(Context context) {
        super(context);
        initViews();
    }

    public HomeViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        int layout = R.layout.mdoc_layout_home_tab;
        LayoutInflater.from(getContext()).inflate(layout, this);

        viewPager = findViewById(R.id.home_view_pager);
        pagerIndicator = findViewById(R.id.pager_indicator_ll);

        // tab按钮
        tabLayouts[0] = findViewById(R.id.tab_1_rl);
        tabTitles[0] = findViewById(R.id.tab_1_tv);
        tabLayouts[1] = findViewById(R.id.tab_2_rl);
        tabTitles[1] = findViewById(R.id.tab_2_tv);
        tabLayouts[2] = findViewById(R.id.tab_3_rl);
        tabTitles[2] = findViewById(R.id.tab_3_tv);
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setOnClickListener(this);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe passes false, so the headers restyle without moving the pager again; the
                // page is already showing.
                selectTab(position, false);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Type 1 builds one list page and hides headers 2 and 3. Type 2 builds a list page and a
     * functions page and hides header 3. Types 3 and 4 build a single page and hide the indicator.
     * Any other value gives an adapter with no pages. Each call replaces the adapter.
     */
    public void setPageType(int type, int selectIndex) {
        Context context = getContext();
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        switch (type) {
            case 1:
                pages.add(new HospitalListPage(context));
                tabLayouts[1].setVisibility(View.GONE);
                tabLayouts[2].setVisibility(View.GONE);
                tabNames[0] = "互联网医院";
                tabNames[1] = "便捷就医";
                tabNames[2] = "智慧专科";
                tabTitleRes[0] = R.drawable.mdoc_home_tab_title2_true;
                tabTitleRes[1] = R.drawable.mdoc_home_tab_title1_true;
                tabTitleRes[2] = R.drawable.mdoc_home_tab_title3_true;
                break;
            case 2://互联网医院，便捷就医
                pages.add(new HospitalListPage(context));
                pages.add(new HospitalFunctionsPage(context));
                tabLayouts[2].setVisibility(View.GONE);
                tabNames[0] = "互联网医院";
                tabNames[1] = "便捷就医";
                tabTitleRes[0] = R.drawable.mdoc_home_tab_title2_true;
                tabTitleRes[1] = R.drawable.mdoc_home_tab_title1_true;
                tabTitleRes[2] = R.drawable.mdoc_home_tab_title3_true;
                break;
            case 3://便捷就医
                pages.add(new HospitalFunctionsPage(context));
                pagerIndicator.setVisibility(View.GONE);
                break;
            case 4://互联网医院
                pages.add(new HospitalListPage(context));
                pagerIndicator.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        pageAdapter = new MBasePageAdapter(pages);
        viewPager.setAdapter(pageAdapter);

        // Passing true makes the pager move to selectIndex as well as restyling the headers.
        selectTab(selectIndex, true);
    }

    private void selectTab(int position, boolean isSmooth) {
        // Selection loops end here. A click calls selectTab, which sets selectedIndex and moves
        // the pager. The pager's onPageSelected then calls back with the same position and returns
        // at this line.
        if (position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        Context context = getContext();
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == position) {
                // The selected header gets its drawable with empty text. Every other header gets
                // its name with resource 0.
                TabStyler.setImageOrText(context, tabTitles[i], tabTitleRes[i], "", 1);
            } else {
                TabStyler.setImageOrText(context, tabTitles[i], 0, tabNames[i], 1);
            }
        }
        // When false, only the headers change and the pager keeps its current page.
        if (!isSmooth) {
            return;
        }
        viewPager.setCurrentItem(position, true);
    }

    public void setSelectIndex(int selectIndex) {
        selectTab(selectIndex, true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab_1_rl) {
            selectTab(0, true);
        } else if (id == R.id.tab_2_rl) {
            selectTab(1, true);
        } else if (id == R.id.tab_3_rl) {
            selectTab(2, true);
        }
    }

    public void dispatchDocAction(int type, DocAction action) {
        ArrayList<MBaseViewPage> pagers = pageAdapter.pagers;
        // Does nothing while the adapter holds fewer than three pages. Otherwise every
        // HealthCheckPage in it receives the action.
        if (pagers.size() < 3) {
            return;
        }
        for (int i = 0; i < pagers.size(); i++) {
            MBaseViewPage v = pagers.get(i);
            if (v instanceof HealthCheckPage) {
                ((HealthCheckPage) v).showAction(type, action);
            }
        }
    }

    public void setHosData(List<SysHosVo> list) {
        ArrayList<MBaseViewPage> pagers = pageAdapter.pagers;
        // Every HospitalListPage in the adapter receives the same list. If there is none, nothing
        // happens.
        for (int i = 0; i < pagers.size(); i++) {
            MBaseViewPage v = pagers.get(i);
            if (v instanceof HospitalListPage) {
                ((HospitalListPage) v).setHospitals(list);
            }
        }
    }
}
