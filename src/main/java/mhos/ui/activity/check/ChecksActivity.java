/*
 * Lists one patient's reports at a hospital and opens a detail page when one is tapped. The arg0
 * prefix picks the branch: a leading "1" uses ExamineDetailManager, anything else uses
 * VerifyListManager, and both are keyed by hospital id and the patient's compat record number.
 * Results arrive in onBack, which hands the list to a ReportAdapter that renders TestReportResult
 * or CheckReportResult rows. The same type check decides which detail activity an item opens.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.manager.check.ExamineDetailManager;
import mhos.net.manager.check.VerifyListManager;
import mhos.net.res.check.CheckReportResult;
import mhos.net.res.check.TestReportResult;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 报告单列表：arg0 "1-x" 检查报告（arg3 类型的字典编码，arg4 标题），"2" 检验报告；arg1 医院id，arg2 医院名称；
 * bean 就诊人
 */
public class ChecksActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    /**
     * True when arg0 starts with "1"; it decides both where the title comes from and which manager
     * doRequest uses.
     */
    private boolean isExamine;
    private String hosId;
    private String dictCode;
    private String title;
    private IllPatRes pat;
    private ExamineDetailManager examineManager;
    private VerifyListManager verifyManager;
    private ReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        pat = (IllPatRes) getObjectExtra("bean");
        isExamine = getStringExtra("arg0").startsWith("1");
        hosId = getStringExtra("arg1");
        dictCode = getStringExtra("arg3");
        // Examine reports take their title from arg4, while the other branch uses a fixed label.
        // The title is also handed to TestReportResult.setDate on item click.
        title = isExamine ? getStringExtra("arg4") : "检验报告";
        setBarTvText(1, title);
        RefreshList lv = (RefreshList) findViewById(R.id.lv);
        adapter = new ReportAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (isExamine) {
            // Managers are created on the first call and then reused, so a retry only sets the
            // params again and re-requests.
            if (examineManager == null) examineManager = new ExamineDetailManager(this);
            examineManager.setExamineParams(hosId, pat.getCompatRecordNumber(), null);
            examineManager.request();
        } else {
            if (verifyManager == null) verifyManager = new VerifyListManager(this);
            verifyManager.setVerifyParams(hosId, pat.getCompatRecordNumber(), null);
            verifyManager.request();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 706://检查报告
            case 300://检验报告
                // Both success codes deliver the report list; a null or empty list shows the
                // empty-state text instead of rows.
                List<Object> list = (List<Object>) obj;
                adapter.setData(list);
                loadingSucceed(list == null || list.size() == 0, "暂无报告", true);
                break;
            case 708:
            case 301:
                // Either failure code switches the page to its failed state.
                loadingFailed();
                break;
        }
        // super.onBack runs after the page state is set, for every code, including codes not
        // handled above.
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object report = adapter.getItem(position);
        if (report instanceof TestReportResult) {
            TestReportResult bean = (TestReportResult) report;
            // The title and dictionary code are written into the bean before it is routed, so the
            // detail page receives them inside it.
            bean.setDate(title, dictCode);
            ActivityRouter.startActivity(CheckExamineDetailActivity.class, bean);
        } else {
            // Any other report is routed with the hospital id as an extra argument.
            ActivityRouter.startActivity(CheckVerifyDetailActivity.class, report, hosId);
        }
    }

    /**
     * 一行一份报告：项目名称和日期
     */
    class ReportAdapter extends AbstractBaseAdapter<Object> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows reuse convertView; they share the daily cost row layout, and its price slot
                // shows the report date.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_day_cost, null);
            }
            Object report = list.get(position);
            TextView nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
            TextView dateTv = (TextView) convertView.findViewById(R.id.item_price_tv);
            if (report instanceof TestReportResult) {
                nameTv.setText(((TestReportResult) report).inspectitemname);
                dateTv.setText(((TestReportResult) report).inspectdate);
            } else {
                nameTv.setText(((CheckReportResult) report).assayitemname);
                dateTv.setText(((CheckReportResult) report).getCheckdate());
            }
            return convertView;
        }
    }
}
