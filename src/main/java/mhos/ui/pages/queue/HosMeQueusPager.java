/*
 * Shows the chosen patient's queue at one hospital and lets each row turn a call reminder on or
 * off. The patient and hospital arrive in a sticky QueueEvent, which may come before or after the
 * views exist. The event handler stores them and requests only if listTask is built, and
 * onInitData requests only if a patient is set. A reminder switch records its row, sends an open
 * or close request and shows a dialog until 5612 updates that row or 5613 resets the switch.
 */
package mhos.ui.pages.queue;

import android.app.Activity;

import com.list.library.view.refresh.swipe.RefreshList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import mhos.R;
import mhos.net.queues.QueuesListTask;
import mhos.net.queues.QueuesRemindTask;
import mhos.net.res.queues.CallInfo;
import mhos.ui.adapter.CallQueueAdapter;
import mhos.ui.event.QueueEvent;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 我的叫号：就诊人在医院的排队，可开关叫号提醒。就诊人和医院由 QueueEvent 传来
 */
public class HosMeQueusPager extends MBaseViewPage implements CallQueueAdapter.RemindListener {
    /**
     * 提前几个号提醒
     */
    private static final String REMIND_NUM = "3";
    private Activity activity;
    private RefreshList lv;
    private CallQueueAdapter adapter;
    private QueuesListTask listTask;
    private QueuesRemindTask remindTask;
    private IllPatRes pat;
    private String hosId;
    //正在开关提醒的行
    private int remindPosition;

    public HosMeQueusPager(Activity activity) {
        super(activity, true);
        this.activity = activity;
        // Registers in the constructor, before onViewCreated, so a sticky event can be delivered
        // while listTask is still null; the null check in the event handler covers that case.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list_swipe);
        lv = (RefreshList) findViewById(R.id.lv);
        adapter = new CallQueueAdapter(activity);
        adapter.setRemindListener(this);
        lv.setAdapter(adapter);
        listTask = new QueuesListTask(this);
        remindTask = new QueuesRemindTask(this);
    }

    @Override
    public void onInitData() {
        // With no patient yet, nothing is requested; a sticky event arriving after the views exist
        // sends the request instead.
        if (pat != null) {
            doRequest();
        }
    }

    @Override
    public void doRequest() {
        // hosId and pat come from a QueueEvent; a null pat throws here.
        listTask.setMyCall(hosId, pat.commpatIdcard, pat.patId);
        listTask.request();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBack(QueueEvent event) {
        // A finishing activity unregisters the page here as well, so a late sticky event does not
        // keep it subscribed.
        if (activity.isFinishing()) {
            EventBus.getDefault().unregister(this);
            return;
        }
        // Only events targeted at this page object are used.
        if (!event.isTarget(this)) {
            return;
        }
        pat = event.pat;
        hosId = event.arg0;
        if (listTask != null) {
            doRequest();
        }
    }

    @Override
    public void onRemindChanged(boolean isChecked, int position) {
        // Saved for onBack, which updates this row when the reply arrives; a second toggle before
        // then overwrites it.
        remindPosition = position;
        CallInfo info = adapter.getItem(position);
        if (isChecked) {
            // Opening sends the patient id, visit date, queue number and REMIND_NUM, while closing
            // sends neither patId, the number nor the count.
            remindTask.openRemind(hosId, info.deptid, info.docid, pat.commpatIdcard, pat.patId,
                    info.visitdate, info.ghnumber, REMIND_NUM);
        } else {
            remindTask.closeRemind(hosId, info.deptid, info.docid, pat.commpatIdcard, info.visitdate);
        }
        // The dialog stays up until 5612 or 5613 dismisses it.
        dialogShow();
        remindTask.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 2012:
                List<CallInfo> list = (List<CallInfo>) obj;
                adapter.setData(list);
                // A null or empty list shows 暂无叫号信息.
                loadingSucceed(list == null || list.size() == 0, "暂无叫号信息", true);
                break;
            case 2013:
                loadingFailed();
                break;
            case 5612:
                //other: open 开启，close 关闭
                dialogDismiss();
                // Marks the saved row's reminder on with REMIND_NUM when other is "open", and off
                // for any other value.
                adapter.updateRemindNum("open".equals(other), REMIND_NUM, remindPosition);
                break;
            case 5613:
                dialogDismiss();
                //开关回到原来的状态
                adapter.setSuppressCheck(false);
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onDestory() {
        // Unregisters before the base teardown, matching the register call in the constructor.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }
}
