/*
 * Lists a patient's past in-hospital prescriptions. onCreate takes the patient from "bean", shows
 * the name, attaches `HisPresAdapter` and configures `HistoricalPrescriptions` with the patient's
 * id and patId. `doRequest` reissues that same query, so retries reuse the configuration. In
 * `onBack`, code 6300 replaces the adapter data and 6301 marks loading as failed. Each row shows
 * the hospital, department and doctor, then the diagnosis, drugs and prescription time.
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import evnelia.R;
import evnelia.net.prescription.HistoricalPrescriptions;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 描述:院内历史处方（bean = 就诊人）
 */
public class HisPresActivity extends MBaseNormalBar {

    private IllPatRes pat;
    private HistoricalPrescriptions historicalPrescriptions;
    private HisPresAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_his_pres, true);
        setBarBack();
        setBarTvText(1, "历史处方");
        pat = (IllPatRes) getObjectExtra("bean");
        ((TextView) findViewById(R.id.pat_tv)).setText("就诊人：" + pat.commpatName);
        adapter = new HisPresAdapter();
        ((ListView) findViewById(R.id.list_lv)).setAdapter(adapter);
        historicalPrescriptions = new HistoricalPrescriptions(this);
        // Set once here; every later `doRequest` queries the same patient.
        historicalPrescriptions.setCompatAndPatId(pat.id, pat.patId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        historicalPrescriptions.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 6300:
                // The success payload is a list of PrescriptionsHosRes; it replaces the adapter
                // contents rather than appending.
                List<PrescriptionsHosRes> list = (List<PrescriptionsHosRes>) obj;
                adapter.setData(list);
                // The empty flag comes from the adapter count after setData, so an empty list of 0
                // rows shows "暂无历史处方" instead of a blank list.
                loadingSucceed(adapter.getCount() == 0, "暂无历史处方", true);
                break;
            case 6301:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 历史处方列表
     */
    class HisPresAdapter extends AbstractBaseAdapter<PrescriptionsHosRes> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered; otherwise the old view is refilled
            // with this position's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_his_pre, parent, false);
            }
            // A row combines hospital, department and doctor with single spaces, then labelled
            // lines for the diagnosis, drugs and time.
            PrescriptionsHosRes res = getItem(position);
            ((TextView) convertView.findViewById(R.id.hos_tv)).setText(res.hosName + " " + res.deptName + " " + res.docName);
            ((TextView) convertView.findViewById(R.id.ill_tv)).setText("诊断：" + res.diagnosis);
            ((TextView) convertView.findViewById(R.id.drugs_tv)).setText("药品：" + res.drugs);
            ((TextView) convertView.findViewById(R.id.time_tv)).setText("时间：" + res.recipeTime);
            return convertView;
        }
    }
}
