/*
 * Lists the visit records of one patient, starting from the user's record patient and switching
 * patients when the label is tapped. optionCard updates the label and calls doRequest, which sends
 * MedicalRecordsRequest for patCard's id. Result 3 fills the adapter, and result 4 marks loading
 * as failed.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mmine.R;
import mmine.net.illpat.record.MedicalRecordsRequest;
import mmine.net.res.record.MedicalRecordDetailsRes;
import mmine.ui.adapter.record.MedicalRecordAdapter;
import modulebase.net.res.pat.IllPatRes;
import mpatcard.ui.activity.cards.CardBaseDataActivity;

/**
 * 健康档案：选择就诊人，显示其就诊记录
 */
public class MMineRecordsActivity extends CardBaseDataActivity {

    private TextView patTv;
    private MedicalRecordAdapter adapter;
    private MedicalRecordsRequest recordsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_records, true);
        setBarBack();
        setBarTvText(1, "就诊记录");
        patTv = (TextView) findViewById(R.id.records_pat_tv);
        patTv.setOnClickListener(this);
        adapter = new MedicalRecordAdapter();
        ((ListView) findViewById(R.id.records_lv)).setAdapter(adapter);
        recordsRequest = new MedicalRecordsRequest(this);
        // Assigned before optionCard so that doRequest has an id from the start.
        patCard = application.getUserPat().patRecord;
        optionCard(patCard);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.records_pat_tv) {
            optionPatCards(null);
        }
    }

    @Override
    protected void optionCard(IllPatRes pat) {
        super.optionCard(pat);
        // With no patient there is nothing to load, so the page is shown empty instead of failed.
        if (pat == null) {
            loadingSucceed();
            return;
        }
        patTv.setText("就诊人：" + pat.commpatName + "（切换）");
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Reads the patCard field, not optionCard's argument, so patCard must point at the chosen
        // patient by the time this runs.
        recordsRequest.setCompatId(patCard.id);
        recordsRequest.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // These are two separate checks; codes other than 3 and 4 skip both and only reach super.
        if (what == 3) {
            List<MedicalRecordDetailsRes> records = (List<MedicalRecordDetailsRes>) obj;
            adapter.setData(records);
            loadingSucceed(records == null || records.size() == 0, "暂无就诊记录", true);
        }
        if (what == 4) {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
