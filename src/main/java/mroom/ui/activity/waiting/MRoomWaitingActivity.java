/*
 * Lists the waiting-room queue for one department and one doctor. onCreate builds an empty list
 * adapter, hands the arg0 and arg1 extras to a WaitingsLoader and calls doRequest. In onBack, code
 * 300 refills the list with each entry's outpatient number and status; any other code shows the
 * load failure.
 */
package mroom.ui.activity.waiting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import mroom.R;
import mroom.net.res.waiting.WaitingsRes;
import mroom.net.waiting.WaitingsLoader;

/**
 * 候诊室：arg0 科室id，arg1 医生id，arg2 订单id，arg3 "1" 来自快速问诊，arg4 患者id
 */
public class MRoomWaitingActivity extends MBaseNormalBar {

    private WaitingsLoader loader;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_prescriptions, true);
        setBarBack();
        setBarTvText(1, "候诊室");
        ((TextView) findViewById(R.id.pat_tv)).setText("候诊中，请留意叫号");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_lv)).setAdapter(adapter);
        loader = new WaitingsLoader(this);
        // Only the department and doctor ids drive the query; the other documented extras are not
        // read here.
        loader.setIds(getStringExtra("arg0"), getStringExtra("arg1"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        loader.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // Clearing first means a repeated doRequest replaces the rows instead of appending a
            // second copy of the queue.
            adapter.clear();
            for (WaitingsRes res : (List<WaitingsRes>) obj) {
                adapter.add(res.outpatientNo + "  " + res.getStatus());
            }
            // An empty result shows 暂无候诊 in place of the list.
            loadingSucceed(adapter.getCount() == 0, "暂无候诊", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
