/*
 * Shows departments on the left and the selected department's call queue on the right. doRequest
 * loads only the departments. On code 2015, the first department is selected and its queue
 * requested; tapping another department selects it and requests its queue. Both replies come back
 * through onBack, and the single listTask is pointed at a department before each request.
 */
package mhos.ui.pages.queue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.queues.QueuesDeptsTask;
import mhos.net.queues.QueuesListTask;
import mhos.net.res.queues.CallInfo;
import mhos.ui.adapter.CallQueueAdapter;
import mhos.ui.adapter.expertqueue.ExpertQueueDeptAdapter;

import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 专家叫号：左边科室，右边所选科室的专家队列
 */
public class HosExpertQueuesPager extends MBaseViewPage {
    private Activity activity;
    private ExpertQueueDeptAdapter deptAdapter;
    private CallQueueAdapter adapter;
    private QueuesDeptsTask deptsTask;
    private QueuesListTask listTask;

    public HosExpertQueuesPager(Activity activity) {
        super(activity, true);
        this.activity = activity;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.hos_page_queues_expert);
        ListView deptLv = (ListView) findViewById(R.id.dept_lv);
        deptAdapter = new ExpertQueueDeptAdapter(activity);
        deptLv.setAdapter(deptAdapter);
        deptLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves before the request goes out.
                deptAdapter.setSelectedPosition(position);
                requestCalls(deptAdapter.getItem(position));
            }
        });
        adapter = new CallQueueAdapter(activity);
        adapter.setRemindListener(new QueueRemindOff(adapter));
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        deptsTask = new QueuesDeptsTask(this);
        listTask = new QueuesListTask(this);
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        deptsTask.request();
    }

    private void requestCalls(DeptsMinorRes dept) {
        // The task keeps its last setup, so setExpertCall must come before each request to point
        // it at this department.
        listTask.setExpertCall(dept.id);
        listTask.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            // The page's loading state depends only on the department list. An empty list stops
            // here with 暂无科室; otherwise the first department is selected and its queue fetched.
            case 2015:
                List<DeptsMinorRes> depts = (List<DeptsMinorRes>) obj;
                deptAdapter.setData(depts);
                boolean isEmpty = depts == null || depts.size() == 0;
                loadingSucceed(isEmpty, "暂无科室", true);
                if (!isEmpty) {
                    deptAdapter.setSelectedPosition(0);
                    requestCalls(depts.get(0));
                }
                break;
            // Code 2016 shows the failure state; any code other than 2015, 2016 and 2012 only
            // reaches the base onBack.
            case 2016:
                loadingFailed();
                break;
            case 2012:
                // Queue results replace the right-hand list without touching the loading state,
                // which the department load already set.
                adapter.setData((List<CallInfo>) obj);
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 别人的队列不能开提醒：开关回到原来的状态
     */
    static class QueueRemindOff implements CallQueueAdapter.RemindListener {
        private CallQueueAdapter adapter;

        QueueRemindOff(CallQueueAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onRemindChanged(boolean isChecked, int position) {
            // Calls setSuppressCheck(false) on every change and never reads isChecked or position.
            adapter.setSuppressCheck(false);
        }
    }
}
