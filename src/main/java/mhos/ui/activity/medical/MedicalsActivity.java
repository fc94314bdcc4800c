/*
 * Lists one patient's physical-exam reports at one hospital and opens the details screen for the
 * tapped report. onCreate reads the patient extra, wires the adapter and click listener, creates
 * the manager and then calls doRequest. The result comes back through onBack: code 300 fills the
 * adapter, and any other code shows the failure state. The details screen gets ids from the tapped
 * report and the ID card fields from the patient.
 */
package mhos.ui.activity.medical;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import mhos.R;
import mhos.net.manager.check.MedicalReportManager;
import mhos.net.res.check.MedicalReportRes;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 我的体检：就诊人（bean）在医院（arg0 id，arg1 名称）的体检报告；点击打开报告详情，参数和推送的相同
 * （医院id，病案号，报告id，证件号，证件类型）
 */
public class MedicalsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    /**
     * Set from the "bean" extra in onCreate; doRequest and onItemClick both dereference it, so a
     * missing extra makes them throw.
     */
    private IllPatRes pat;
    private MedicalReportManager reportManager;
    private ReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的体检");
        pat = (IllPatRes) getObjectExtra("bean");
        adapter = new ReportAdapter();
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        reportManager = new MedicalReportManager(this);
        // Runs last, after the adapter and manager exist, because onBack writes into the adapter.
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Only arg0 is read here; the hospital name in arg1 is not used by this screen, and the
        // third parameter is passed as null.
        reportManager.setMedicalParams(getStringExtra("arg0"), pat.getCompatRecordNumber(), null);
        reportManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            List<MedicalReportRes> reports = (List<MedicalReportRes>) obj;
            adapter.setData(reports);
            // A null or empty list shows 暂无体检报告 instead of rows.
            loadingSucceed(reports == null || reports.size() == 0, "暂无体检报告", true);
        } else {
            loadingFailed();
        }
        // The base onBack runs after the list and loading state are updated, for every result
        // code.
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedicalReportRes report = adapter.getItem(position);
        ActivityRouter.startActivity(MedicalDetailsActivity.class, report.hosId, report.hosPatid, report.id,
                pat.commpatIdcard, pat.commpatIdcardType);
    }

    /**
     * 一行一份报告：体检项目和日期
     */
    class ReportAdapter extends AbstractBaseAdapter<MedicalReportRes> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView, so the layout is inflated only when there is nothing to
            // reuse. It borrows the day-cost row layout: the exam name goes in the name field and
            // the exam date in the price field.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_day_cost, null);
            }
            MedicalReportRes report = list.get(position);
            ((TextView) convertView.findViewById(R.id.item_name_tv)).setText(report.medicalname);
            ((TextView) convertView.findViewById(R.id.item_price_tv)).setText(report.medicaldate);
            return convertView;
        }
    }
}
