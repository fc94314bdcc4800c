/*
 * Lists a patient's hospital stays. It builds a HospitalizedRequest with the same hospital id, ID
 * card and card type as the summary screen, and shows the patient name with the record number
 * passed as "arg1". Each refresh or loading callback reissues the same query. onBack replaces the
 * adapter's contents with the list of a code-900 response and then ends the list's refresh state.
 */
package mhos.ui.activity.hospitalized;

import android.os.Bundle;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.api.hospitalized.HospitalizedRequest;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.adapter.hospitalized.HospitalizedRecordAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;

//更多住院记录
public class MoreHosRecordActivity extends MBaseNormalBar {


    private RefreshList lv;
    private IllPatRes pat;
    public String hosId;
    HospitalizedRequest manager;
    private TextView patNameTv;
    private TextView patCompatIdTv;
    private HospitalizedRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hos_record, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "住院记录");
        lv = (RefreshList) findViewById(R.id.lv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patCompatIdTv = (TextView) findViewById(R.id.pat_compatId_tv);
        pat = (IllPatRes) getObjectExtra("bean");
        hosId = getStringExtra("arg0");
        // This is the summary screen's medcardno, which is null if that screen had not finished
        // loading.
        String medcard = getStringExtra("arg1");
        adapter = new HospitalizedRecordAdapter();
        patNameTv.setText(pat.commpatName);
        patCompatIdTv.setText("病案号：" + medcard);
        lv.setOpenRefresh();
        lv.setOnLoadingListener(new LoadMoreListener());
        lv.setAdapter(adapter);
        manager = new HospitalizedRequest(this);
        manager.setIdentity(hosId, pat.commpatIdcard, pat.getHisCardType());
        doRequest();

    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    /**
     * isReflush is ignored, so refresh and load-more both refetch the same full query rather than
     * a next page.
     */
    class LoadMoreListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isReflush) {
            doRequest();
        }
    }

    @Override
    public void onBack(int what, Object object, String error, String url) {
        // Only code 900 counts as a result, as on the summary screen.
        if (what != 900) {
            //出错
            loadingFailed();
        } else {
            List<Hzzyxx> list = (List<Hzzyxx>) object;
            // The whole list replaces the adapter's data; a null list is passed through unchanged.
            adapter.setData(list);
            loadingSucceed();
        }
        // Runs on success and on failure, so the refresh indicator stops either way.
        lv.onRenovationComplete();
        super.onBack(what, object, error, url);
    }
}
