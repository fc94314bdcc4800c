/*
 * Shows one medical record, identified by the id in arg0, by reusing the visit-record list
 * adapter. doRequest builds a fresh MedicalRecordDetailsRequest each time, and a result of 1 that
 * carries an object fills the list.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.widget.ListView;

import java.util.Collections;

import mmine.R;
import mmine.net.illpat.record.MedicalRecordDetailsRequest;
import mmine.net.res.record.MedicalRecordDetailsRes;
import mmine.ui.adapter.record.MedicalRecordAdapter;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 个人病历详情：arg0 病历id。显示就诊人、医生、诊断和时间，“详情”打开病历的网页
 */
public class MMineRecordsIllsActivity extends MBaseNormalBar {
    private MedicalRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "病历详情");
        adapter = new MedicalRecordAdapter();
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        doRequest();
    }

    @Override
    protected void doRequest() {
        MedicalRecordDetailsRequest request = new MedicalRecordDetailsRequest(this);
        request.setRecordId(getStringExtra("arg0"));
        request.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // A result of 1 with no object is treated as a failure.
        if (what == 1 && obj != null) {
            // Wrapped in a one-item list so that the list adapter can show the single record.
            adapter.setData(Collections.singletonList((MedicalRecordDetailsRes) obj));
            loadingSucceed();
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
