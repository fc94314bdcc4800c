/*
 * Runs a text-and-image consultation chat with history paging, message sending, a customer-service
 * phone call and push-driven reloads. History pages come from HelperHistoryList and arrive in
 * onBack as code 20 or 21; the first page is shown and each older page is inserted at the top.
 * Outgoing text goes straight to HelperChatReply, while an image is first uploaded by FileUploader
 * (codes 800/801) and then sent as a reply carrying the returned URL (codes 22/23). Each outgoing
 * message is matched to its callbacks by its sendId. The isTeam flag, taken from the launch or
 * push extras, is passed to both managers, forms part of the notification key and decides which
 * EventBus events trigger a reload.
 */
package dranodor.ui.activity.help;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.images.config.entity.ImageEntity;
import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.utils.photo.PhotoManager;
import modulebase.db.notify.NotifyHelper;
import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.consult.ConsultMessage;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.upload.FileUploader;
import modulebase.ui.event.LoginStateEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.ui.win.dialog.HintDialog;

import dranodor.R;
import dranodor.net.manager.helper.HelperChatReply;
import dranodor.net.manager.helper.HelperHistoryList;
import dranodor.net.res.helper.ConsultMessageDTO;
import dranodor.ui.adapter.chat.ChatAdapter;
import dranodor.ui.item.IndexFlagItem;
import dranodor.ui.item.TeamServiceItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *描述： 图文咨询
 * */
public class MDocMsgChatActivity extends MBaseNormalBar {

    private UserPat user;

    private HelperHistoryList hisManager;
    private HelperChatReply replyManager;

    private ChatKeyboardLayout chatKeyBoardLayout;

    private RefreshCustomList listLv;
    private ChatAdapter adapter;
    private SystemManager phoneManager;
    private HintDialog dialogHint;
    /**
     * Holds three states: empty means not fetched yet, "-1" means fetched but there is no number,
     * and anything else is the number to dial.
     */
    private String phoneNumber = "";
    private FileUploader uploadingManager;
    private PhotoManager photoManager;
    /**
     * 是否是团队医生的
     **/
    private boolean isTeam;
    /**
     * Text sent once after the first history page loads, then set to empty so it is not sent
     * again.
     */
    private String autoSendMsg;
    /**
     * True when the intent's "push" extra is "true". It makes the first history load post one
     * event to the message page and then resets itself.
     */
    private boolean isPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_hos_helper, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "");
        setBarTvText(2, R.string.phone_to);

        chatKeyBoardLayout = findViewById(R.id.chat_key_board_layout);
        chatKeyBoardLayout.init(this, findViewById(R.id.chat_popup_in));
        chatKeyBoardLayout.setOnKeyboardListener(new KeyboardListener());


        listLv = findViewById(R.id.list_lv);
        adapter = new ChatAdapter(this);
        adapter.setOnItemActionListener(new ChatAdapterListener());
        listLv.setAdapter(adapter);
        listLv.setHeadType(2);
        listLv.setOnLoadingListener(new RefreshListener());

        TextView tv = new TextView(this);
        // A 100-pixel transparent footer that leaves empty space below the last message.
        tv.setHeight(100);
        tv.setBackgroundColor(Color.TRANSPARENT);
        listLv.addFooterView(tv);

        user = application.getUserPat();
        photoManager = new PhotoManager(this);

        hisManager = new HelperHistoryList(this);
        replyManager = new HelperChatReply(this);
        replyManager.setConsulterInfo(user);

        // When way is "1", the input is prefilled. When way is "3", the input is prefilled and a
        // message is queued for auto-send. isTeam is true only when way equals the empty string.
        String way = getStringExtra("arg0");
        //设置提问内容
        if ("1".equals(way)) {
            String con = getStringExtra("arg1");
            chatKeyBoardLayout.setText(con);
        }

        //设置自动发送消息
        if ("3".equals(way)) {
            String con = getStringExtra("arg1");
            autoSendMsg = getStringExtra("arg2");
            chatKeyBoardLayout.setText(con);
        }

        isTeam = "".equals(way);
        // Sends the launch intent through the same reset-and-request path that later intents use.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);

    }

    @Override
    protected void doRequest() {
        hisManager.request();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        refreshIntent(intent);
        // The push flag is re-read for each intent; for push intents, isTeam is then taken from
        // the "isTeam" extra instead.
        isPush = "true".equals(getStringExtra("push"));

        if (isPush) {
            isTeam = "".equals(getStringExtra("isTeam"));
        }
        // The page is reset, and isTeam passed to both managers, before requesting, so the first
        // page loads in the right mode.
        loadingRest();
        hisManager.resetPage();

        hisManager.setTeamCustomer(isTeam);
        replyManager.setTeamCustomer(isTeam);
        doRequest();

    }

    class KeyboardListener implements ChatKeyboardLayout.KeyboardCallback {

        @Override
        public void onSendVoice(String content, int type) {

        }

        @Override
        public void onKeyboardShow(boolean isShowKey, int height) {
            if (isShowKey) {
                // Scrolls to the end when the keyboard opens so the newest message stays visible.
                listLv.setSelection(adapter.getCount() + 1);
            }
        }

        @Override
        public void onSendText(String content) {
            onChatPrepare(1, content);
        }

        @Override
        public void onInputChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onMoreOption(int index) {
            // Option 1 picks one image from the gallery and option 2 opens the camera; both return
            // through onActivityResult.
            switch (index) {
                case 1:
                    photoManager.selectImages(1, null);
                    break;
                case 2:
                    photoManager.takePhoto();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open keyboard or panel, and the screen closes only when there was
        // nothing to hide.
        if (chatKeyBoardLayout.hideKeyboard()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void option() {
        //拨打电话
        onCallPhone();
    }

    class RefreshListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // The page is not reset, so each pull loads the next older page, which onBack inserts
            // at the top.
            doRequest();
        }
    }

    /**
     * Toasts when the number is known to be missing, and creates the dialog and SystemManager
     * lazily on first use. A known number goes straight to the confirm dialog. Otherwise a
     * progress dialog is shown and the number is requested, and code 6200 stores it and calls this
     * method again.
     */
    private void onCallPhone() {
        if ("-1".equals(phoneNumber)) {
            ToastUtil.showToast("暂无客服电话");
            return;
        }
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setMsg("", "");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
        }
        if (phoneManager == null) {
            phoneManager = new SystemManager(this);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            dialogHint.setMsg("" + phoneNumber);
            dialogHint.show();
            return;
        }
        dialogShow();
        phoneManager.setPhoneReq();
        phoneManager.request();

    }

    @Override
    public void onDialogBack(int dialogId, int button, String... type) {
        if (button == 2) {
            // The second dialog button dials the stored number.
            ActivityRouter.callPhone(phoneNumber);
            return;
        }
    }

    private void onAuotMsg() {
        if (TextUtils.isEmpty(autoSendMsg)) {
            return;
        }
        onChatPrepare(1, autoSendMsg);
        autoSendMsg = "";
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        switch (what) {
            case 20:
                // A history page arrived; other carries the consult id.
                List<ConsultMessageDTO> list = (List<ConsultMessageDTO>) object;
                boolean isFirstPage = hisManager.isFirstPage();
                if (isFirstPage) {
                    // The first page marks notifications read under the class name plus isTeam,
                    // for example the class name followed by "true" for a team chat. It also gives
                    // the reply manager the consult id.
                    NotifyHelper.setRead(this, MDocMsgChatActivity.class.getName() + isTeam);
                    LogUtil.log("--->isTeam--" + MDocMsgChatActivity.class.getName() + isTeam);
                    replyManager.setConsultId(other);
                    adapter.setData(list);
                } else {
                    adapter.addMessages(0, list);
                }
                LogUtil.log("isFirstPage->" + isFirstPage + " other-->" + other);
                // A first page with no consult id means no consultation exists yet, so a welcome
                // message is added.
                if (isFirstPage && TextUtils.isEmpty(other)) {
                    adapter.addWelcomeMessage();
                }
                if (isFirstPage) {
                    onAuotMsg();
                }
                // Selecting list.size() keeps the reading position after older messages are
                // inserted. For example, inserting 20 at the top and selecting index 20 keeps the
                // previous first message in view.
                listLv.setSelection(list.size());
                // Pull-to-refresh stays enabled only while older pages remain.
                listLv.setRefreshEnabled(hisManager.hasNextPage());
                loadingSucceed();

                if (isPush) {
                    isPush = false;
                    //通知首页消息中心
                    LoginStateEvent flagItem = new LoginStateEvent();
                    // Notifies the page targeted as "MMessagePage" with type 1, once per
                    // push-opened load.
                    flagItem.setTargets(new String[]{"MMessagePage"});
                    flagItem.type = 1;
                    EventBus.getDefault().post(flagItem);
                }
                break;
            case 21:
                loadingFailed();
                break;
            case 22:
                ConsultMessage con = (ConsultMessage) object;
                // A successful reply returns the consult id, which is stored for later replies,
                // and the message with sendId other is marked as sent.
                replyManager.setConsultId(con.consultId);
                onChatReplyState(con.replyContent, other, true);
                break;
            case 23:
                onChatReplyState(null, other, false);
                break;
            case 800:
                onUploadingImage((AttaRes) object, other, true);
                break;
            case 801:
                onUploadingImage(null, other, false);
                break;
            case 6200:
                dialogDismiss();
                String tel = (String) object;
                // An empty result is stored as "-1" so the call to onCallPhone shows the toast
                // instead of requesting again.
                phoneNumber = TextUtils.isEmpty(tel) ? "-1" : tel;
                onCallPhone();
                break;
            default:
                break;
        }
        // Ends the list's refresh animation for every result code, and super receives an empty
        // other.
        listLv.onRenovationComplete();
        super.onBack(what, object, msg, "");
    }

    /**
     * 描述： 准备消息 开始发送消息
     **/
    private void onChatPrepare(int type, String content) {
        ConsultMessage msg = null;
        switch (type) {
            case 1:
                // Type 1 builds a text message. Type 2 builds an image message whose content is a
                // local path, flagged by is7NError as not yet uploaded. Any other type returns
                // without sending.
                msg = adapter.createMessage("TEXT", content, 0);
                break;
            case 2:
                msg = adapter.createMessage("", content, 0);
                msg.is7NError = true;
                break;

        }
        if (msg == null) {
            return;
        }
        ConsultMessageDTO dto = new ConsultMessageDTO();
        dto.consultMessage = msg;
        dto.userPat = user;
        // The message is shown right away and then sent. Its sendId links the later upload or
        // reply callback back to this row.
        adapter.addData(dto);
        onSendMsgReq(msg);
        listLv.setSelection(adapter.getCount() + 1);
    }

    /**
     * 描述： 发送消息
     **/
    public void onSendMsgReq(ConsultMessage msg) {
        String type = msg.replyContentType;
        // An image still flagged is uploaded under its sendId, and onUploadingImage later sends it
        // as a reply. Text, and images already uploaded, go straight to the reply manager.
        if ("".equals(type) && msg.is7NError) {
            if (uploadingManager == null) {
                uploadingManager = new FileUploader(this);
            }
            File file = new File(msg.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.setConsultImage();
            uploadingManager.request(msg.sendId);
        } else {
            replyManager.setReply(msg.replyContent, type);
            replyManager.request(msg.sendId);
        }
    }

    /**
     * 描述： 上传图片 照片上传的回调
     **/
    private void onUploadingImage(AttaRes res, String sendId, boolean isOk) {
        // On failure the row is marked failed. A resend passes through onSendMsgReq again and
        // uploads again while the flag is still set.
        if (!isOk) {
            adapter.markSendFailed(sendId);
            return;
        }
        ConsultMessage msg = adapter.findMessageBySendId(sendId);
        if (msg == null) {
            ToastUtil.showToast("");
            return;
        }
        // The uploaded URL replaces the local path as content. Clearing the flag makes
        // onSendMsgReq send it as a reply instead of uploading it again.
        msg.replyContent = res.getUrl();
        msg.is7NError = false;
        adapter.notifyDataSetChanged();
        onSendMsgReq(msg);
    }

    /**
     * 描述： 消息回复 reply状态的回调
     **/
    private void onChatReplyState(String content, String sendId, boolean isOk) {
        // A sent message gets state 0 and a failed one gets state 2.
        int state = isOk ? 0 : 2;
        adapter.updateSendState(sendId, state, content);
    }

    /**
     * 描述： Adapter中Item的点击
     **/
    class ChatAdapterListener implements ChatAdapter.ChatItemListener {
        @Override
        public void onPicsClick(ArrayList<String> picures) {
            photoManager.previewImages(picures, 0);
        }

        @Override
        public void onMessageResend(ConsultMessage msg) {
            //重新发送图片或者文字
            onSendMsgReq(msg);
        }
    }

    /**
     * 描述：开启相机和相册的回调
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageEntity> entities = photoManager.onActivityResult(requestCode, resultCode, data);
        if (entities == null || entities.size() == 0) {
            return;
        }
        // Each selected image whose file exists becomes its own message; a missing file is logged
        // and skipped.
        for (int i = 0; i < entities.size(); ++i) {
            String path = entities.get(i).imagePath;
            File file = new File(path);
            if (!file.exists()) {
                LogUtil.log("", "" + path);
                continue;
            }
            onChatPrepare(2, path);
        }
    }

    /**
     * 描述： 接收到新的消息时 重新加载消息
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexFlagItem index) {
        // The event's enabled flag must match isTeam: a team chat reacts only to enabled events,
        // and any other chat only to disabled ones.
        if (!index.isTarget(this)) {
            return;
        }
        if (isTeam && !index.enabled) {
            return;
        }
        if (!isTeam && index.enabled) {
            return;
        }

        switch (index.level) {
            // Level 1 marks notifications read and reloads from the first page so the new message
            // appears.
            case 1:
                NotifyHelper.setRead(MDocMsgChatActivity.this, MDocMsgChatActivity.class.getName() + isTeam);
                hisManager.resetPage();
                doRequest();
                break;
            default:
                break;
        }
    }

    /**
     * 描述： 添加团队服务
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TeamServiceItem dto) {
        if (!dto.isTarget(this)) {
            return;
        }

        switch (dto.position) {
            case 1:
                // Position 1 updates the recommendation in the adapter, then reloads from the
                // first page.
                adapter.updateRecommendMdt(dto.teamService);
                hisManager.resetPage();
                doRequest();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
