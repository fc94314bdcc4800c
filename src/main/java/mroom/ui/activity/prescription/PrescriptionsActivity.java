/*
 * Lists the prescriptions of one visiting patient. onCreate reads the patient from the bean extra,
 * shows the name, and asks HistoricalPrescriptions for that patient's records. onBack fills the
 * inner adapter on 6300 or shows the failed state on 6301. Each row shows hospital, department and
 * doctor, then diagnosis and drugs, then the prescription time.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import evnelia.net.prescription.HistoricalPrescriptions;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import mroom.R;

/**
 * 医院处方列表（bean = 就诊人，arg0 = 医院id）
 */
public class PrescriptionsActivity extends MBaseNormalBar {

    private HistoricalPrescriptions prescriptionsManager;
    private PrescriptionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_prescriptions, true);
        setBarBack();
        setBarTvText(1, "处方列表");
        IllPatRes pat = (IllPatRes) getObjectExtra("bean");
        ((TextView) findViewById(R.id.pat_tv)).setText("就诊人：" + pat.commpatName);
        adapter = new PrescriptionsAdapter();
        ((ListView) findViewById(R.id.list_lv)).setAdapter(adapter);
        prescriptionsManager = new HistoricalPrescriptions(this);
        // Both ids come from the same IllPatRes: its own id and its patId.
        prescriptionsManager.setCompatAndPatId(pat.id, pat.patId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Resends with the ids set in onCreate.
        prescriptionsManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 6300:
                adapter.setData((List<PrescriptionsHosRes>) obj);
                // The placeholder is chosen from the adapter's count after setData, so an empty
                // result shows 暂无处方.
                loadingSucceed(adapter.getCount() == 0, "暂无处方", true);
                break;
            case 6301:
                loadingFailed();
                break;
        }
        // super.onBack runs after the switch for every code, handled or not.
        super.onBack(what, obj, msg, other);
    }

    /**
     * 处方行
     */
    class PrescriptionsAdapter extends AbstractBaseAdapter<PrescriptionsHosRes> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is given; a recycled view is
                // refilled below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_prescription, parent, false);
            }
            // Each row is filled from the item at its own position, so a recycled view never keeps
            // old text.
            PrescriptionsHosRes res = getItem(position);
            ((TextView) convertView.findViewById(R.id.hos_tv)).setText(res.hosName + " " + res.deptName + " " + res.docName);
            ((TextView) convertView.findViewById(R.id.drugs_tv)).setText(res.diagnosis + "：" + res.drugs);
            ((TextView) convertView.findViewById(R.id.time_tv)).setText(res.recipeTime);
            return convertView;
        }
    }
}
