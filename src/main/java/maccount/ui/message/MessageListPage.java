/*
 * A page that shows the user's messages in a paged RecyclerView with pull-to-refresh and
 * load-more. Server replies reach `onBack` as integer codes. Tapping a message marks it read if it
 * is unread, parses its JSON push payload, and opens a detail screen chosen from the push type.
 * While choosing the screen, `resolveActivity` sets `detailType`, which decides which Intent
 * extras are attached, so it must run before those extras are built. The page registers with
 * EventBus when its view is created and unregisters in `onDestory`. Login events and login
 * callbacks reset the paging and reload. The assistant entry fetches its URL once and then shows
 * it in a dialog.
 */
package maccount.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.OnLoadingListener;
import com.common.json.JsonUtil;

import java.util.List;

import maccount.R;
import maccount.net.manager.message.MessageListManager;
import maccount.net.manager.message.MessageReadManager;
import maccount.net.manager.message.ReadAllManager;
import maccount.net.res.message.MessageBean;
import com.app.ui.getui.PushVo;
import maccount.ui.adapter.message.MessageBoxAdapter;

import modulebase.net.msg.MsgFetcher;
import modulebase.net.manager.system.SystemManager;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.LoginStateEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.win.dialog.AssistantDialog;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListPage extends MBaseViewPage implements View.OnClickListener, OnItemClickListener {
    /**
     * Set only at the end of `initViews`. `doRequest` checks it, so calls to `onInitData` or
     * `onOption` before the view exists do nothing instead of touching the still-null
     * `listManager`.
     */
    protected boolean isViewReady=false;
    @Override
    protected void onViewCreated() {
        setContentView(R.layout.maccount_main_page_message);
        initViews();
        EventBus.getDefault().register(this);
    }

    private RecyclerView recyclerView;
    private MessageBoxAdapter adapter;
    private TextView emptyText;
    private TextView msgTimeText;

    private MessageListManager listManager;
    private SwipeRefreshLayout refreshLayout;

    public MessageListPage(Context context) {
        super(context);
    }
    @Override
    public void onBack(int what, Object object, String msgStr, String other) {
        // The progress dialog is closed for every reply code, and `onRenovationComplete` below
        // ends the refresh and load-more state for every code as well.
        dialogDismiss();
        switch (what) {
            case 800:
                List<MessageBean> list = (List<MessageBean>) object;
                // A refresh resets the manager to its first page, so that reply replaces the list
                // and later pages are appended. For example, after a pull-to-refresh returns 0
                // items, the empty text is shown and the list is hidden.
                if (listManager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                adapter.setLoadMore(listManager.hasNextPage());
                emptyText.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getData().size() == 0 ? View.GONE : View.VISIBLE);
                loadingSucceed(adapter.getData().size() == 0,true);
                break;
            case 801:
                ToastUtil.showToast(msgStr);
                loadingFailed();
                break;
            case 6200:
                // Caches the URL so that later taps on the assistant entry skip the request and
                // open the dialog directly.
                assistantUrl=(String) object;
                showAssistant();
                break;
            case 818:
                adapter.updateReadAllData();
                // After marking one or all messages read, the application refetches messages so
                // that other counts stay current.
                application.fetchMessages();
                break;
            case 806:
                // Uses the id saved by the most recent item tap, because the read reply carries no
                // id of its own.
                adapter.updateReadData(messageId);
                application.fetchMessages();
                break;
            case 807:
                ToastUtil.showToast(msgStr);
                break;
        }
        adapter.onRenovationComplete();
        super.onBack(what, object, msgStr, other);
    }

    private void initViews() {
        listManager = new MessageListManager(this);
        msgTimeText = (TextView) findViewById(R.id.msg_time_tv);
        emptyText = (TextView) findViewById(R.id.empty_tv);
        msgTimeText.setText(DateUtil.format(null, DateUtil.FORMAT_MESSAGE_TIME));

        findViewById(R.id.assistant_rl).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        setLayoutRefresh(refreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.reclycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MessageBoxAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        adapter.setOnLoadingListener(new LoadMoreListener());
        recyclerView.setAdapter(adapter);

        isViewReady=true;
    }
    @Override
    public void onInitData() {
        doRequest();
    }
    @Override
    public void onOption(int option) {
        doRequest();
    }
    @Override
    public void doRequest() {
        if(!isViewReady){
            return;
        }
        listManager.request();
    }

    class LoadMoreListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A pull-to-refresh starts again from the first page. A load-more keeps the manager's
            // current page position.
            if (isRefresh)
                listManager.resetPage();
            listManager.request();
        }
    }

    private ReadAllManager readAllManager;
    public void readAll() {
        // A null adapter passes this check, so an empty list is refused only after the views
        // exist.
        if (adapter != null && adapter.getItemCount() == 0) {
            ToastUtil.showToast("没有未读消息");
            return;
        }
        if (readAllManager == null) {
            readAllManager = new ReadAllManager(this);
        }
        readAllManager.request();
        dialogShow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.assistant_rl) {
            if (TextUtils.isEmpty(assistantUrl)) {
                requestAssistant();
            } else {
                showAssistant();
            }
        }
    }

    private MessageReadManager readManager;
    private String messageId;
    @Override
    public void onItemClickListener(View view, int position) {
        MessageBean item = adapter.getItem(position);
        // The read request is sent without waiting for its reply, and navigation below continues
        // at once. The list updates when code 806 arrives.
        if (!item.isread) {//未读
            if (readManager == null) {
                readManager = new MessageReadManager(this);
            }
            messageId = adapter.getItem(position).id;
            readManager.setMessageId(messageId);
            readManager.request();
        }

        PushVo push = JsonUtil.fromJson(item.messageJson, PushVo.class);
        // Team-helper messages skip the type lookup and open the chat screen with argument "2".
        if(push.isTeamHelper()){
            ActivityRouter.startActivity(application.getActivityClass("MDocMsgChatActivity"), "2");
            return;
        }

        // An unknown push type resolves to "", so no screen opens, although an unread message was
        // still marked read above.
        String activityName = resolveActivity(push.type, push.consultType);
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("push", "true");
        // Type 0 covers consult, chat, queue and plus screens. `consultId` falls back to the push
        // `id` when it is empty.
        if (detailType == 0) {
            if (TextUtils.isEmpty(push.consultId)) {
                push.consultId = push.id;
            }
            intent.putExtra("consultId", push.consultId);
            intent.putExtra("followId", push.followId);
            intent.putExtra("consultType", push.consultType);
        }

        // For example, a NURSE_CANCEL push sets type 1 and sends its serve title, its
        // `appointmentId` as `netOrderId`, and its alert body.
        if (detailType == 1) {
            intent.putExtra("serveTitle", push.serveTitle);
            intent.putExtra("netOrderId", push.appointmentId);
            intent.putExtra("content", push.alertBody);
        }
        if (detailType == 2) {
            intent.putExtra("arg0", push.recipeOrderId);
        }
        // Type 3 is used for the BOOK_* pushes and sends five positional extras. For example,
        // BOOK_CHECK opens CheckExamineDetailActivity with arg0 = `hosId` through arg4 =
        // `idcardtype`.
        if (detailType == 3) {
            intent.putExtra("arg0", push.hosId);
            intent.putExtra("arg1", push.hosPatid);
            intent.putExtra("arg2", push.id);
            intent.putExtra("arg3", push.idcard);
            intent.putExtra("arg4", push.idcardtype);
        }
        // The activity class is looked up by name through the application rather than referenced
        // directly.
        intent.setClass(AppApplication.context, application.getActivityClass(activityName));
        ActivityRouter.startIntent(intent);
    }

    // Which extras the detail page expects, set while resolving the activity
    private int detailType = 0;

    /**
     * Matches the push type in a fixed order and returns an activity name. For the consult types,
     * `consultType` "VIDEO" picks the video variant, so CONSULT_CANCEL with VIDEO returns
     * BriroLinDetailsVideoActivity while any other `consultType` returns BriroLinDetailsActivity.
     */
    private String resolveActivity(String pushType, String consultType) {
        detailType = 0;
        if ("CUSTOMER_REPLY".equals(pushType)) {
            return "MDocMsgChatActivity";
        }
        //CONSULT_REPLY,	回复          //咨询回复
        if ("CONSULT_REPLY".equals(pushType) ||
                "CONSULT_AUTO_COMPLETE".equals(pushType)) {//医生主动 自动结束
            if ("VIDEO".equals(consultType)) {
                return getConsultVideoDetailActivity();
            }
            return getConsultActivity();
        }
        //CONSULT_COMPLETE,完成           //图文视频咨询结束
        if ("CONSULT_COMPLETE".equals(pushType)) {
            if ("VIDEO".equals(consultType)) {
                return getConsultCompleteVideoActivity();
            }
            return getConsultCompleteActivity();
        }
        //CONSULT_CANCEL,	取消           //图文视频咨询取消
        if ("CONSULT_CANCEL".equals(pushType)) {
            if ("VIDEO".equals(consultType)) {
                return getConsultCancelVideoActivity();
            }
            return getConsultCancelActivity();
        }
        //CONSULT_AUTO_CANCEL,	自动取消     //图文视频咨询自动取消
        if ("CONSULT_AUTO_CANCEL".equals(pushType)) {
            if ("VIDEO".equals(consultType)) {
                return getAutoCancelVideoActivity();
            }
            return getAutoCancelActivity();
        }
        //FOLLOW_MESSAGE,                               //随访消息

        if ("FOLLOW_MESSAGE".equals(pushType)) {
            return getChatActivity();
        }
        //QUEUE_NUM_REMIND,                             //挂号排号提醒

        if ("QUEUE_NUM_REMIND".equals(pushType)) {
            return getQueueActivity();
        }
        //A2,                                           //Plus A2

        //A3,                                           //Plus A3

        if ("A2".equals(pushType) || "A3".equals(pushType)) {
            return getPlusDetailActivity();
        }

        //CONSULT_VIDEO,	视频入会           //咨询视频通知，前往入会
        if ("CONSULT_VIDEO".equals(pushType)) {
            return getConsultVideoActivity();
        }
        // All six NURSE_* types lead to the same nursing order screen with type 1 extras.
        if ("NURSE_ARRANGE_DISTRIBUTIVER".equals(pushType)) {//分配护士
            return getNursingActivity();
        }
        if ("NURSE_REGISTE_DOC".equals(pushType)) {
            return getNursingActivity();
        }
        if ("NURSE_ARRANGE".equals(pushType)) {//安排订单
            return getNursingActivity();
        }
        if ("NURSE_CANCEL".equals(pushType)) {//安排订单取消
            return getNursingActivity();
        }
        if ("NURSE_CHANGE_TIME".equals(pushType)) {//修改预约时间
            return getNursingActivity();
        }
        if ("NURSE_DOC_CANCEL".equals(pushType)) {//医生取消订单
            return getNursingActivity();
        }
        if ("RECIPE_SHIPPING".equals(pushType) ||
                "RECIPE_AUDIT".equals(pushType) ||
                "RECIPE_DISPENSING".equals(pushType)) {
            return getPreDetailsActivity();
        }
        if ("BOOK_INSPECTION".equals(pushType)) {//核检
            return getCheckVerifyActivity();
        }
        if ("BOOK_CHECK".equals(pushType)) {//检查
            return getCheckExamineActivity();
        }
        if ("BOOK_MEDICAL".equals(pushType)) {//就诊
            return getMedicalActivity();
        }
        return "";
    }

    /**
     * The three BOOK_* getters share type 3 and differ only in the screen name.
     */
    private String getCheckVerifyActivity() {
        detailType = 3;
        return "CheckVerifyDetailActivity";
    }

    private String getCheckExamineActivity() {
        detailType = 3;
        return "CheckExamineDetailActivity";
    }

    private String getMedicalActivity() {
        detailType = 3;
        return "MedicalDetailsActivity";
    }

    private String getPreDetailsActivity() {
        detailType = 2;
        return "MePreDetailsActivity";
    }

    private String getNursingActivity() {
        detailType = 1;
        return "NursingOrderDetailsActivity";
    }

    /**
     * The consult getters below return only two distinct names, the plain and video detail
     * screens. They leave `detailType` at 0.
     */
    private String getConsultActivity() {
        return "BriroLinDetailsActivity";
    }

    private String getConsultVideoDetailActivity() {
        return "BriroLinDetailsVideoActivity";
    }

    private String getConsultCompleteActivity() {
        return "BriroLinDetailsActivity";
    }

    private String getConsultCompleteVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }

    private String getConsultCancelActivity() {
        return "BriroLinDetailsActivity";
    }

    private String getConsultCancelVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }

    private String getAutoCancelActivity() {
        return "BriroLinDetailsActivity";
    }

    private String getAutoCancelVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }

    private String getChatActivity() {
        return "ChatActivity";
    }

    private String getQueueActivity() {
        return "HospitaliPatQueryActivity";
    }

    private String getPlusDetailActivity() {
        return "MMInePlusDetailActivity";
    }

    private String getConsultVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }

    @Override
    public void onLoginNew() {
        // Paging restarts from the first page for the newly logged-in user. If the view is not
        // ready yet, `doRequest` skips the request.
        super.onLoginNew();
        if (listManager != null) {
            listManager.resetPage();
        }
        doRequest();
    }
    @Override
    public void onLoginExit() {
        // Clears the list in place when the user logs out, leaving the paging state for
        // `onLoginNew` to reset.
        if(adapter!=null){
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LoginStateEvent loginEvent) {
        // Ignores events aimed at other pages or received while logged out, and also before
        // `initViews` has created `listManager`.
        if (!loginEvent.isTarget(this))
            return;

        if (!isLogin()) {//没有登录
            return;
        }

        if (listManager == null)
            return;

        // Only type 1 is handled. It reloads the list from the first page and asks `MsgFetcher` to
        // refresh as well.
        if (loginEvent.type == 1) {//登录成功 更新消息
            listManager.resetPage();
            listManager.request();
            MsgFetcher.getInstance().request();
        }
    }

    private SystemManager assistantManager;
    private String assistantUrl;
    private AssistantDialog assistantDialog;

    private void requestAssistant() {
        if (assistantManager == null) {
            // Created once and configured for the assistant request. Its reply arrives as code
            // 6200.
            assistantManager = new SystemManager(this);
            assistantManager.setAssistantRequest();
        }
        assistantManager.request();
        dialogShow();
    }

    private void showAssistant() {
        if (assistantDialog == null) {
            assistantDialog = new AssistantDialog(context);
        }
        // The dialog is created once and reused, but it receives the current URL on every show.
        assistantDialog.setUrl(assistantUrl);
        assistantDialog.show();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Balances the registration in `onViewCreated`, so that a destroyed page no longer
        // receives login events.
        EventBus.getDefault().unregister(this);
    }
}
