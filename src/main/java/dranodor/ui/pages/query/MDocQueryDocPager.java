/*
 * Shows a doctor list with a hot-department header, three filter tabs and a quick-consult entry.
 * Startup is chained through callbacks. onViewCreated requests hot departments. Their response
 * (57844) fills the header and sends the first doctor search. The doctor response (54647) fills
 * the list and, while no price is loaded, requests consult prices. The price response (600) sets
 * the consult label and encodes consultPrice. Tab choices, hot-department taps and pull-to-refresh
 * change criteria on searchDocListManager and call doRequest again. docType 1 and 2 hide the
 * consult entry; type 2 also hides the collapsing header and limits the search to recipes.
 */
package dranodor.ui.pages.query;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;
import com.list.library.listener.OnLoadingListener;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.CacheUtil;
import modulebase.util.other.LogUtil;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;
import modulebase.ui.view.bar.AppBarLayoutCustom;

import dranodor.R;
import dranodor.net.manager.dept.HotDeptManager;
import dranodor.net.manager.help.ConsultPriceTask;
import dranodor.net.manager.home.DocSearchList;
import modulebase.net.res.dept.DeptBriefRes;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.adapter.query.MDocHotDeptAdapter;
import dranodor.ui.adapter.query.MDocQueryDocAdapter;

public class MDocQueryDocPager extends MDocQueryBasePager implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, MDocHotDeptAdapter.OnHotDeptListener {

    private RelativeLayout querySearchRl, consultRl;
    private TextView emptyNoDocTv, consulDeptPriceTv, searchTv;
    private CollapsingToolbarLayout collapsingTool;
    private AppBarLayoutCustom barLayout;
    private RecyclerView hotDepartmentRv, docListRv;
    private LinearLayout tabConditionLl;
    /**
     * The tabs are, in order: department, consult type and sort order. setIndex and the option
     * callbacks address them by these positions.
     */
    private TextView[] tabConditionsTv = new TextView[3];
    private DocSearchList searchDocListManager;
    private HotDeptManager hotDeptManager;
    private ConsultPriceTask hospitalDeptPriceManager;
    private MDocHotDeptAdapter hotDeptAdapter;
    private MDocQueryDocAdapter docAdapter;
    private String deptName;
    private boolean isPriceLoaded;
    /**
     * Holds a "kind&value" string built in the price response. Kind 1 is free, kind 2 is a single
     * price and kind 3 is several prices.
     */
    private String consultPrice;

    public MDocQueryDocPager(Context context, int docType) {
        super(context, true);
        this.docType = docType;
    }

    public MDocQueryDocPager(Context context, int docType, String hosId) {
        super(context, true);
        this.docType = docType;
        this.hosId = hosId;
    }

    public MDocQueryDocPager(Context context, int docType, DeptsMinorRes deptsMinorRes) {
        super(context, true);
        this.docType = docType;
        this.deptsMinorRes = deptsMinorRes;
    }

    /**
     * initsView must run first, because it creates hotDeptManager. For docType 1, loadHotDepts is
     * called before the request.
     */
    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mdoc_doc_query);
        initsView();
        if (docType == 1) {
            hotDeptManager.loadHotDepts();
        }
        hotDeptManager.request();
    }

    /**
     * deptId and deptName are read here, so a department passed through setDept appears on the
     * first tab only if setDept was called before onViewCreated.
     */
    private void initsView() {
        querySearchRl = (RelativeLayout) findViewById(R.id.query_search_rl);
        emptyNoDocTv = (TextView) findViewById(R.id.empty_no_doc_tv);
        searchTv = (TextView) findViewById(R.id.search_tv);

        consultRl = (RelativeLayout) findViewById(R.id.consult_rl);
        consulDeptPriceTv = (TextView) findViewById(R.id.consul_dept_price_tv);
        hotDepartmentRv = (RecyclerView) findViewById(R.id.hot_department_rv);
        docListRv = (RecyclerView) findViewById(R.id.doc_list_rv);
        tabConditionLl = (LinearLayout) findViewById(R.id.tab_condition_ll);
        tabConditionsTv[0] = (TextView) findViewById(R.id.tab_condition_1_tv);
        tabConditionsTv[1] = (TextView) findViewById(R.id.tab_condition_2_tv);
        tabConditionsTv[2] = (TextView) findViewById(R.id.tab_condition_3_tv);

        barLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        collapsingTool = (CollapsingToolbarLayout) findViewById(R.id.collapsing_tool);
        barLayout.addOnOffsetChangedListener(this);
        collapsingTool.setScrimAnimationDuration(200);
        if (docType == 1) {
            consultRl.setVisibility(View.GONE);
            searchTv.setText("搜索科室、护士、疾病");
        } else if (docType == 2) {
            consultRl.setVisibility(View.GONE);
            collapsingTool.setVisibility(View.GONE);
        }

        searchTv.setOnClickListener(this);
        consultRl.setOnClickListener(this);
        tabConditionsTv[0].setOnClickListener(this);
        tabConditionsTv[1].setOnClickListener(this);
        tabConditionsTv[2].setOnClickListener(this);

        hotDeptManager = new HotDeptManager(this);
        hotDeptManager.setHosId(hosId);

        searchDocListManager = new DocSearchList(this);
        searchDocListManager.setHosId(hosId);
        searchDocListManager.setDocTypeFilter(docType);
        // When a department was preset, the search starts filtered by it and the department tab
        // shows it as selected.
        if (!TextUtils.isEmpty(deptId)) {
            searchDocListManager.setDeptId(deptId);
            tabConditionsTv[0].setSelected(true);
            tabConditionsTv[0].setText(deptName);
        }
        hospitalDeptPriceManager = new ConsultPriceTask(this);
        hospitalDeptPriceManager.setHosId(hosId);
        hotDeptAdapter = new MDocHotDeptAdapter(context, this);
        hotDeptAdapter.setOnItemClickListener(true);
        hotDeptAdapter.setOnHotDeptListener(this);
        hotDepartmentRv.setAdapter(hotDeptAdapter);

        docAdapter = new MDocQueryDocAdapter(context, docType);
        docListRv.setLayoutManager(new LinearLayoutManager(context));
        docAdapter.setOnLoadingListener(new LoadingListener());
        docAdapter.setRecyclerView(docListRv);
        docAdapter.setOpenRefresh();
        docListRv.setAdapter(docAdapter);
        docAdapter.setOnItemClickListener(true);
    }

    @Override
    public void doRequest() {
        // setRecipeOnly is applied again on every request for docType 2, including refreshes and
        // filter changes.
        if (docType == 2) {
            searchDocListManager.setRecipeOnly();
        }
        searchDocListManager.request();
    }

    /**
     * Only stores the values. It sends no request.
     */
    public void setDept(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_tv) {
            ActivityRouter.startActivity(MDocSearchActivity.class, String.valueOf(docType));
        }
        if (id == R.id.tab_condition_1_tv) {
            // When the header is still expanded, it is collapsed before the drop-down opens under
            // querySearchRl.
            if (isExpand) {
                barLayout.setExpanded(false);
            }
            setIndex(0);
            optionDept(querySearchRl, tabConditionLl);
        }
        if (id == R.id.tab_condition_2_tv) {
            if (isExpand) {
                barLayout.setExpanded(false);
            }
            setIndex(1);
            // Consult-type tabs use popup types 1 and 2. The index reported back through
            // OnOptionConsult is what selects the tab and the criterion.
            optionType(1, querySearchRl, tabConditionLl);
        }
        if (id == R.id.tab_condition_3_tv) {
            if (isExpand) {
                barLayout.setExpanded(false);
            }
            setIndex(2);
            optionType(2, querySearchRl, tabConditionLl);
        }
        if (id == R.id.consult_rl) {
            // Before prices have loaded, a tap only sends the price request. The price response
            // does not open any screen, so the user has to tap again.
            if (!isPriceLoaded) {
                dialogShow();
                hospitalDeptPriceManager.request();
            } else {
                if (docType == 2) {
                    ActivityRouter.startActivity(application.getActivityClass("ApplyContinuationActivity"));
                    return;
                }
                ActivityRouter.startActivity(application.getActivityClass("HospitalDeptsConsultActivity"), consultPrice);
            }
        }
    }

    @Override
    public void onClickHotDept(DeptBriefRes data, int position) {
        // The built DeptsMinorRes is not used afterwards. The filter is set directly from
        // data.deptCode.
        DeptsMinorRes deptsMinorRes = new DeptsMinorRes();
        deptsMinorRes.deptName = data.deptName;
        deptsMinorRes.deptCode = data.deptCode;
        barLayout.setExpanded(false);
        tabConditionsTv[0].setSelected(true);
        tabConditionsTv[0].setText(data.deptName);
        searchDocListManager.setDeptId(data.deptCode);
        doRequest();
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        List list;
        switch (what) {
            case 57844:
                // hot departments loaded
                list = (List) object;
                // The layout manager is taken from the adapter after setData, so it can match the
                // loaded items. The label with id tv is hidden when no hot departments exist.
                hotDeptAdapter.setData(list);
                hotDepartmentRv.setLayoutManager(hotDeptAdapter.getLayoutManager());
                if (hotDeptAdapter.getItemCount() == 0) {
                    findViewById(R.id.tv).setVisibility(View.GONE);
                }
                // This is the first doctor search. It runs only after the hot departments respond.
                doRequest();
                break;
            case 600:
                // consult prices loaded
                isPriceLoaded = true;
                String[] prices = (String[]) object;
                // A missing or empty price array counts as one free price. isPriceLoaded is already
                // true, so no new request follows.
                if (prices == null || prices.length == 0) {
                    // For example, with prices {"1500"}, consultPrice becomes "2&1500" and the
                    // label shows formatPrice(15.0), because the value is divided by 100. With
                    // {"0"}, it becomes "1&0".
                    prices = new String[]{"0"};
                }
                String p1 = prices[0];
                if (prices.length == 1 && "0".equals(p1)) {
                    consultPrice = "1&0";
                    consulDeptPriceTv.setText("快速咨询 (免费)");
                }
                if (prices.length == 1 && !"0".equals(p1)) {
                    consultPrice = "2&" + p1;
                    consulDeptPriceTv.setText("快速咨询  (" + ColorTextUtil.formatPrice(NumberUtil.parseDouble(p1, 0.0) / 100) + ")");
                }
                // With two or more prices, the array is cached under KEY_DEPT_PRICE and
                // consultPrice is set to "3&-1". For docType 2, the label is hidden.
                if (prices.length > 1) {
                    if (docType == 2) {
                        consulDeptPriceTv.setText("拍照续方（不改方）");
                        consulDeptPriceTv.setVisibility(View.GONE);
                    } else {
                        consulDeptPriceTv.setText("快速咨询 (自愿付费)");
                    }
                    consultPrice = "3&" + "-1";
                    CacheUtil.saveObject(prices, CacheUtil.KEY_DEPT_PRICE);
                }
                break;
            case 54647:
                // doctor list loaded
                list = (List) object;
                // The first page replaces the adapter's data and later pages are appended. Both
                // pass through filterData first.
                if (searchDocListManager.isFirstPage()) {
                    docAdapter.setData(filterData(list));
                } else {
                    docAdapter.addData(filterData(list));
                }
                if (!isPriceLoaded) {
                    // Each doctor response retries the price request until a price response sets
                    // isPriceLoaded.
                    hospitalDeptPriceManager.request();
                }
                docAdapter.setLoadMore(searchDocListManager.hasNextPage());
                LogUtil.log("hasNext", searchDocListManager.hasNextPage());
                // Shown only when the first page is empty; later pages keep it hidden.
                int visibility = (searchDocListManager.isFirstPage() && (list == null || list.size() == 0)) ? View.VISIBLE : View.GONE;
                emptyNoDocTv.setVisibility(visibility);
                // A department given to the constructor is applied once, after the first list
                // arrives. OnOptionDept then sets the tab and sends a filtered request, and the
                // field is cleared so this does not repeat.
                if (deptsMinorRes != null) {
                    OnOptionDept(deptsMinorRes, true);
                    deptId = deptsMinorRes.deptCode;
                    deptsMinorRes = null;
                }
                loadingSucceed();
                break;
        }
        // Runs for every callback code, so the refresh indicator stops even for codes handled only
        // by the parent.
        docAdapter.onRenovationComplete();
        super.onBack(what, object, msg, other);
    }

    // removes phone consultation services from each doctor
    private List<DocRes> filterData(List<DocRes> list) {
        for (DocRes docRes : list) {
            for (int i = 0; i < docRes.userDocServes.size(); i++) {
                UserDocServe u = docRes.userDocServes.get(i);
                if ("CONSULT_PHONE".equals(u.moduleId)) {
                    // Decrementing i makes the loop look again at the element that shifted into
                    // slot i. For [PHONE, PHONE, X], both PHONE entries are removed and X is kept.
                    docRes.userDocServes.remove(i--);
                }
            }
        }
        return list;
    }

    private void setIndex(int index) {
        for (int i = 0; i < tabConditionsTv.length; i++) {
            tabConditionsTv[i].setSelected(i == index);
        }
    }

    @Override
    protected void OnOptionDept(DeptsMinorRes res, boolean isSubClick) {
        tabConditionsTv[0].setText(res.deptName);
        if (TextUtils.isEmpty(res.deptCode)) {
            // When deptCode is empty, getBzksid is used as the filter instead.
            searchDocListManager.setDeptId(res.getBzksid());
        } else {
            searchDocListManager.setDeptId(res.deptCode);
        }
        doRequest();
    }

    @Override
    public void OnOptionConsult(int index, String text, int value) {
        // Index 1 sets the consult-type filter and index 2 sets the sort order. Any other index
        // only sends the request again.
        switch (index) {
            case 1:
                tabConditionsTv[1].setText(text);
                searchDocListManager.filterByConsultType(value, docType);
                break;
            case 2:
                tabConditionsTv[2].setText(text);
                searchDocListManager.setOrder(value);
                break;
        }
        doRequest();
    }

    /**
     * The header counts as expanded while it is within 2px of fully collapsed. For example, with a
     * scroll range of 300, an offset of -298 gives true and -299 gives false.
     */
    boolean isExpand = true;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        isExpand = verticalOffset >= -appBarLayout.getTotalScrollRange() + 2;
    }

    class LoadingListener implements OnLoadingListener {

        @Override
        public void onLoading(final boolean isRefresh) {
            if (isRefresh) {
                // A refresh goes back to the first page, so the response replaces the list.
                // Load-more keeps the current page state.
                searchDocListManager.resetPage();
            }
            doRequest();
        }
    }
}
