/*
 * A page that loads the hospital's common call queue into a swipe list. The view is built in
 * onViewCreated and onInitData starts the request. onBack fills the list on code 2012 or shows
 * failure on any other code. Reminder switches are handled by the expert page's QueueRemindOff.
 */
package mhos.ui.pages.queue;

import android.app.Activity;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.queues.QueuesListTask;
import mhos.net.res.queues.CallInfo;
import mhos.ui.adapter.CallQueueAdapter;

import modulebase.ui.pages.MBaseViewPage;

/**
 * 普通叫号：医院的普通号队列
 */
public class HosCommonQueuesPager extends MBaseViewPage {
    private Activity activity;
    private CallQueueAdapter adapter;
    private QueuesListTask listTask;

    public HosCommonQueuesPager(Activity activity) {
        super(activity, true);
        this.activity = activity;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list_swipe);
        RefreshList lv = (RefreshList) findViewById(R.id.lv);
        adapter = new CallQueueAdapter(activity);
        // Shares the expert page's listener, so a reminder switch on this page gets the same
        // handling.
        adapter.setRemindListener(new HosExpertQueuesPager.QueueRemindOff(adapter));
        lv.setAdapter(adapter);
        listTask = new QueuesListTask(this);
        // The list task is configured once here, so every later doRequest repeats the same query.
        listTask.setUpExpertCall();
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        listTask.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 2012) {
            List<CallInfo> list = (List<CallInfo>) obj;
            adapter.setData(list);
            loadingSucceed(list == null || list.size() == 0, "暂无叫号信息", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
