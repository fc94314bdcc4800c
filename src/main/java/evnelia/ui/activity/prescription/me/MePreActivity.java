/*
 * Shows the user's prescription orders in three status tabs. Tab 1 is 未处理, 2 is 待发药 and 3 is 待取药,
 * and tab n maps to index n-1 of TAB_IDS. `setTab` highlights the tab, sets the status filter,
 * resets the loading state and refetches from the first page; response 6300 replaces the list and
 * 6301 marks failure. `onResume` asks for the count of unhandled orders, and response 127 appends
 * it to the first tab's label. Tapping a row opens MePreDetailsActivity with that order's id.
 */
package evnelia.ui.activity.prescription.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import evnelia.R;
import evnelia.net.prescription.my.NoHandleOrderCount;
import evnelia.net.prescription.my.Prescriptions;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.net.res.prescriptions.my.MyPresCountRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 描述:我的处方：1 未处理、2 待发药、3 待取药
 */
public class MePreActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    /**
     * TAB_IDS and TAB_TEXTS are parallel: index i belongs to tab i+1.
     */
    private static final int[] TAB_IDS = {R.id.tab1_tv, R.id.tab2_tv, R.id.tab3_tv};
    private static final String[] TAB_TEXTS = {"未处理", "待发药", "待取药"};
    private Prescriptions prescriptions;
    private NoHandleOrderCount noHandleOrderCount;
    private MePreAdapter adapter;
    /** 当前 tab 1..3 */
    private int tab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_me_pre, true);
        setBarBack();
        setBarTvText(1, "我的处方");
        // All three tabs report to `onClick(int)`, which maps the clicked id back to a tab number.
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        adapter = new MePreAdapter();
        ListView listLv = (ListView) findViewById(R.id.list_lv);
        listLv.setAdapter(adapter);
        listLv.setOnItemClickListener(this);
        prescriptions = new Prescriptions(this);
        noHandleOrderCount = new NoHandleOrderCount(this);
        // Issues the first list request; `onResume` runs after this onCreate, so the unhandled
        // count is also fetched on the first showing.
        setTab(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns to the foreground, e.g. after an order
        // is handled on the details screen.
        noHandleOrderCount.request();
    }

    private void setTab(int tab) {
        this.tab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only the current tab is selected; e.g. tab 2 selects index 1 and clears 0 and 2.
            findViewById(TAB_IDS[i]).setSelected(i == tab - 1);
        }
        prescriptions.setStatusFilter(tab, "ALL");
        // Resets the loading state before the query for the new tab is sent.
        loadingRest();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Resetting the page makes every request, including a tab switch, start from the first
        // page, matching the full replacement in `onBack`.
        prescriptions.resetPage();
        prescriptions.request();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (id == TAB_IDS[i]) {
                // A clicked id matches at most one entry; e.g. tab3_tv gives index 2 and so
                // `setTab(3)`.
                setTab(i + 1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's order id is handed to the details screen.
        ActivityRouter.startActivity(MePreDetailsActivity.class, adapter.getItem(position).id);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 6300:
                adapter.setData((List<RecipeOrderRes>) obj);
                loadingSucceed(adapter.getCount() == 0, "暂无处方", true);
                break;
            case 6301:
                loadingFailed();
                break;
            case 127:
                MyPresCountRes res = (MyPresCountRes) obj;
                // A null response counts as "0".
                String count = res == null ? "0" : res.count;
                ((TextView) findViewById(R.id.tab1_tv)).setText(TAB_TEXTS[0]
                        + ("0".equals(count) ? "" : "(" + count + ")"));
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 处方单列表
     */
    class MePreAdapter extends AbstractBaseAdapter<RecipeOrderRes> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_me_pre, parent, false);
            }
            RecipeOrderRes res = getItem(position);
            ((TextView) convertView.findViewById(R.id.pat_tv)).setText("就诊人：" + res.commpatName);
            ((TextView) convertView.findViewById(R.id.hos_tv)).setText(res.hosName + " " + res.docName);
            ((TextView) convertView.findViewById(R.id.status_tv)).setText(MePreDetailsActivity.getStatusText(res.status));
            ((TextView) convertView.findViewById(R.id.time_tv)).setText("时间：" + res.createTime);
            return convertView;
        }
    }
}
