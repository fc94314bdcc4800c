/*
 * Lists the user's copy applications and lets each be opened, applied for again or cancelled.
 * doRequest loads the list, and its reply under code 300 fills the adapter or shows an empty
 * notice. A cancel is confirmed in a dialog and sent by ApplyCancelRequest, and the reply under
 * code 102 reloads the list. A RefreshEvent aimed at this class also reloads it.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mmine.R;
import mmine.net.mailing.ApplyCancelRequest;
import mmine.net.mailing.MyApplyListRequest;
import mmine.ui.adapter.mailing.ApplyListAdapter;

import modulebase.util.other.ActivityRouter;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.win.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplyListActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener, ApplyListAdapter.OnApplyClickListener {
    private RefreshList mlv;
    private ApplyListAdapter applyAdapter;
    private HintDialog dialogHint;
    private int cancelPosition;
    private MyApplyListRequest applyManager;
    private ApplyCancelRequest applyCancelManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_my_apply_list, true);
        setBarBack();
        setBarTvText(1, "我的申请");
        initViews();
        doRequest();
    }

    private void initViews() {
        mlv = findViewById(R.id.rlMyApplication);
        // Pull-to-refresh is turned off, so reloads come only from requests and events.
        findViewById(R.id.swipe_refresh).setEnabled(false);
        applyAdapter = new ApplyListAdapter(this);
        applyAdapter.setOnApplyClickListener(this);
        mlv.setAdapter(applyAdapter);
        applyManager = new MyApplyListRequest(this);
        mlv.setOnItemClickListener(this);
        // Registration has no guard, so initViews must run only once; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        applyManager.request();
    }

    @Override
    public void onBack(int requestCode, Object response, String msg, String other) {
        // Any code other than 102 and 300 marks the page as failed, and the list's refresh state
        // is reset after every reply. On 102 the progress dialog from applyCancel stays open until
        // the reload replies with 300.
        switch (requestCode) {
            case 102:
                doRequest();
                break;
            case 300:
                dialogDismiss();
                List list = (List) response;
                applyAdapter.setData(list);
                // An empty list shows "暂无申请" in place of rows.
                loadingSucceed(list.size() == 0, "暂无申请", true);
                break;
            default:
                loadingFailed();
                break;
        }

        mlv.onRenovationComplete();
        super.onBack(requestCode, response, msg, other);
    }

    @Override
    public void onClickApply(View view, int position) {
        // The row buttons either open the hospital list, start a cancel, or open order details for
        // that item with "0".
        int id = view.getId();
        if (id == R.id.order_type_again_tv) {
            ActivityRouter.startActivity(application.getActivityClass("HospitalsActivity"));
        } else if (id == R.id.order_cancel_apply_tv) {
            // The position is kept because onDialogBack receives only the button.
            cancelPosition = position;
            onDialogHint();
        } else if (id == R.id.order_type_pay_tv) {
            ActivityRouter.startActivity(OrderDetailsActivity.class, applyAdapter.getItem(position), "0");
        }
    }

    private void onDialogHint() {
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setBtnsColor(0xff666666, 0xff0893ff);
            dialogHint.setBtnsText("暂不取消", "确定");
        }
        dialogHint.setMsg(getDialogTitle(), getDialogMsg());
        dialogHint.show();
    }


    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        // On button 2 the cancel is sent for the item at the stored position.
        if (button == 2) {
            applyCancel(applyAdapter.getItem(cancelPosition).getId());
        }
    }

    private void applyCancel(String id) {
        dialogShow();
        if (applyCancelManager == null) {
            applyCancelManager = new ApplyCancelRequest(this);
        }
        applyCancelManager.setApplyId(id);
        applyCancelManager.request();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityRouter.startActivity(ApplyDetailsActivity.class, applyAdapter.getItem(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        doRequest();
    }

    /**
     * Subclasses can override the cancel dialog's title and message.
     */
    protected String getDialogMsg() {
        return "确定取消病历复印申请吗？";
    }

    protected String getDialogTitle() {
        return "提示";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
