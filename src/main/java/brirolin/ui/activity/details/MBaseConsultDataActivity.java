/*
 * Serves as the base for consult detail screens: it owns the request managers and turns their
 * numeric callback codes in onBack into protected hooks, which are empty here for subclasses to
 * fill. initRequestManager has to run before any request. doRequestDetails(id, isChoice) loads the
 * details, and then callback 300 binds the reply and chat managers to that consult and loads the
 * first chat page. doRequestDetails() only reloads details and reports through
 * onConsultDetailsComplete. Input from the two keyboard listeners goes into onChatPrepare with a
 * message type code, and send or upload results return as 703/704 or 800/801 keyed by the send id.
 * The class also handles the hint dialog, the service phone lookup, business actions through
 * obtainManager and entering a video room.
 */
package brirolin.ui.activity.details;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;

import com.images.config.entity.ImageEntity;
import com.list.library.listener.OnLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.manager.details.ConsultChatManager;
import brirolin.net.manager.details.ConsultDetailsManager;
import brirolin.net.manager.details.ConsultObtainManager;
import brirolin.net.manager.details.ConsultReplyManager;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultReplyRes;
import brirolin.ui.action.MConsultdetailBar;
import brirolin.ui.adapter.ChatAdapter;
import brirolin.ui.view.VideoChatKeyboardLayout;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.manager.system.SystemManager;
import modulebase.net.upload.FileUploader;
import modulebase.net.video.VideoEnterer;
import modulebase.net.res.consult.ConsultMessage;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.video.VideoInfo;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.utils.photo.PhotoManager;

/**
 * @包名: brirolin.ui.activity.details
 * @类描述:咨询根类
 */

public class MBaseConsultDataActivity extends MConsultdetailBar {

    /**
     * Created only in initRequestManager; every request path dereferences these, so that call must
     * come first.
     */
    private ConsultDetailsManager detailsManager;
    private ConsultReplyManager replyManager;
    private ConsultChatManager chatManager;
    private FileUploader uploadingManager;

    /**
     * Kept by initkeyBoardLayout.
     */
    private ChatKeyboardLayout chatKeyBoardLayout;

    /**
     * Protected, so subclasses can see which dialog type was shown last when its buttons are
     * pressed.
     */
    protected int showType;
    /**
     * Three states: null until fetched, "nothing" after an empty reply, otherwise the number to
     * call.
     */
    private String phone;
    private SystemManager systemManager;
    private HintDialog dialogHint;
    /**
     * Holds the most recent details response from callback 300.
     */
    private ConsultInfoDTO consultInfoDTO;
    private PhotoManager photoManager;
    private ConsultObtainManager obtainManager;
    private VideoEnterer enterVideoManager;
    /**
     * isOnlyDetails picks the branch taken in callback 300; isChoice is handed on to the chat
     * manager there.
     */
    private boolean isOnlyDetails, isChoice;

    protected void initRequestManager() {
        detailsManager = new ConsultDetailsManager(this);
        replyManager = new ConsultReplyManager(this);
        uploadingManager = new FileUploader(this);
        photoManager = new PhotoManager(this);
        obtainManager = new ConsultObtainManager(this);
        chatManager = new ConsultChatManager(this);
    }

    protected void initkeyBoardLayout(ChatKeyboardLayout chatKeyBoardLayout) {
        this.chatKeyBoardLayout = chatKeyBoardLayout;
        // The layout is given this activity and the chat_popup_in view before its listener is
        // attached.
        chatKeyBoardLayout.init(this, findViewById(R.id.chat_popup_in));
        chatKeyBoardLayout.setOnKeyboardListener(new KeyboardListener());
    }

    protected void doRequestDetails(String id, boolean isChoice) {
        // Both flags are set before the request so callback 300 knows to load the chat as well.
        detailsManager.setData(id, isChoice);
        this.isChoice = isChoice;
        isOnlyDetails = false;
        doRequest();
    }

    protected void doRequestDetails() {
        // No id is set here, so this depends on an earlier doRequestDetails(id, ...) having given
        // detailsManager its id.
        isOnlyDetails = true;
        doRequest();
    }

    protected void doRequestChat() {
        // The page is reset before the request so the list reloads from the first page;
        // RefreshListener calls request without a reset.
        chatManager.resetPage();
        chatManager.request();
    }

    @Override
    protected void doRequest() {
        detailsManager.request();
    }

    //显示是否选择对话框
    protected void onDialogHint(int type) {
        showType = type;
        // Built once with grey message text and grey/red buttons; later calls only change the
        // text.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setMsgColor(0xFF666666);
            dialogHint.setBtnsColor(0xFF999999, 0xFFFF4859);
        }
        // Any type other than 0 to 3 shows the previous content again.
        switch (type) {
            case 0://取消退款

                dialogHint.setMsg("提示", "是否取消咨询并退款？");
                dialogHint.setBtnsText("取消", "确定");
                break;

            case 1://取消

                dialogHint.setMsg("提示", "是否取消咨询？");
                dialogHint.setBtnsText("取消", "确定");
                break;

            case 2://结束

                dialogHint.setMsg("提示", "若您的问题已解决，可以结束咨询");
                dialogHint.setBtnsText("取消", "确定");
                break;

            case 3://拨打客服

                // Type 3 puts the cached phone number into the message, so phone must be set by
                // then.
                dialogHint.setMsg("拨打客服电话\n\n" + phone);
                dialogHint.setBtnsText("取消", "拨打");
                break;
        }
        dialogHint.show();
    }

    //业务详情请求
    protected void doRequestBusiness(int type, String result) {
        // Each screen type maps to a business code: 1 and 2 keep their own, 3 sends 4 with an
        // extra "", 4 sends 3, 5 sends 5 with "", and 6 sends 6. The tag is the screen type,
        // returned as `other` in callback 600, so onBack branches on the caller's type, not the code.
        dialogShow();
        switch (type) {
            case 1:

            case 2:

                obtainManager.setBusiness(type, result);
                obtainManager.request(String.valueOf(type));
                break;

            case 3:

                obtainManager.setBusiness(4, result, "");
                obtainManager.request(String.valueOf(type));
                break;

            case 4://好评

                obtainManager.setBusiness(3, result);
                obtainManager.request(String.valueOf(type));
                break;

            case 5:

                obtainManager.setBusiness(5, result, "");
                obtainManager.request(String.valueOf(type));
                break;

            case 6:

                obtainManager.setBusiness(6, result);
                obtainManager.request(String.valueOf(type));
                break;
        }
    }

    protected void onConsultDetailsComplete(ConsultInfoDTO consultInfoDTO) {
    }

    protected void onConsultDetails(ConsultInfoDTO consultInfoDTO) {
    }

    protected void onBusinessSucceed(int type, ConsultInfo consultInfo) {
    }

    protected void onCallService() {
        // Created on the first call and reused.
        if (systemManager == null) {
            systemManager = new SystemManager(this);
        }
        // An empty reply was stored as "nothing", so the user gets a toast instead of a second
        // lookup.
        if ("nothing".equals(phone)) {//不显示电话
            ToastUtil.showToast("抱歉，暂未开通");

        } else if (!TextUtils.isEmpty(phone)) {//拨打电话
            onDialogHint(3);

        } else {//请求电话数据
            // The lookup result comes back as 6200, which stores phone and calls this method
            // again, landing in one of the two branches above.
            dialogShow();
            systemManager.setPhoneReq();
            systemManager.request();
        }
    }

    protected void onCallPhone() {
        ActivityRouter.callPhone(phone);
    }

    protected void onVideo(boolean info, String consultId) {
        // Without info, the generic video screen opens with no consult id.
        if (!info) {
            ActivityRouter.startActivity(application.getActivityClass("MVideoActivity"));
            return;
        }
        if (enterVideoManager == null) {
            enterVideoManager = new VideoEnterer(this);
        }
        // The result arrives as callback 54564; the progress dialog is closed in onBack.
        enterVideoManager.enterConsultVideo(consultId);
        enterVideoManager.request(consultId);
        dialogShow();
    }

    /**
     * 输入框显示
     */
    protected void showKeyboard(boolean input) {
    }

    /**
     * 发送信息
     */
    protected void onChatPrepare(int type, String path) {
    }

    /**
     * 列表请求数据
     */
    protected void onChatMsg(List<ConsultReplyRes> replyList, boolean isShade, boolean isReviewShade, boolean isIntroductionShade) {
    }

    /**
     * 查看到的第一个生命列表的下标
     */
    protected void onChatTopIndex(int topIndex) {

    }

    /**
     * 开始发送文件
     */
    public void onSendMsgReq(ConsultMessage sendingMsg) {
        // An image or audio whose earlier upload failed is uploaded again from its local file.
        // Everything else goes straight to replyManager. sendId is the tag and comes back as `other`
        // in 703/704 and 800/801.
        String type = sendingMsg.replyContentType;
        //图片类型
        if ("PIC".equals(type) && sendingMsg.is7NError) {
            File file = new File(sendingMsg.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.setConsultImage();
            uploadingManager.request(sendingMsg.sendId);
            return;

        }
        //语音类型
        if ("AUDIO".equals(type) && sendingMsg.is7NError) {
            File file = new File(sendingMsg.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.setConsultAudio();
            uploadingManager.request(sendingMsg.sendId);
            return;
        }

        // Text and any message without a failed upload are sent as a reply with their clientStr
        // and content type.
        replyManager.setReplyData(sendingMsg.replyContent, sendingMsg.clientStr, type);
        replyManager.request(sendingMsg.sendId);
    }

    protected void onChatReplyState(ConsultMessage reply, String sendKey, boolean isReplyMsg) {
    }

    /**
     * 上传资源文件
     */
    protected void onUploadingImage(AttaRes attaRes, String file, boolean isShade) {

    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        // Dismissed for every callback code before dispatch.
        dialogDismiss();
        switch (what) {
            case 301:
                loadingFailed();
                break;


            case 300://获取详情后，请求对话框，获取对话内容
                // The response is cached in either branch.
                consultInfoDTO = (ConsultInfoDTO) object;
                if (isOnlyDetails) {
                    onConsultDetailsComplete(consultInfoDTO);
                    loadingSucceed();

                } else {
                    onConsultDetails(consultInfoDTO);

                    ConsultInfo consultInfo = consultInfoDTO.consultInfo;
                    // The reply manager is bound to this consult's id and type before the chat
                    // loads, so later replies go to this consult.
                    replyManager.setConsult(consultInfo.id, consultInfo.consultType);

                    // The chat manager gets the consult id together with the isChoice flag from
                    // doRequestDetails.
                    chatManager.setData(consultInfoDTO.getConsultId(), isChoice);
                    chatManager.resetPage();
                    chatManager.request();
                    loadingSucceed();
                }
                break;


            case 703: //对话和批复上传回调
                onChatReplyState((ConsultMessage) object, other, true);
                break;

            case 704: //对话批复发送回调
                onChatReplyState(null, other, false);
                break;


            case 800: //上传资源文件回调
                onUploadingImage((AttaRes) object, other, true);
                break;

            case 801: //上传资源文件回调
                onUploadingImage(null, other, false);
                break;


            case 705://聊天列表回调
                List<ConsultReplyRes> list = (List<ConsultReplyRes>) object;
                // Passes whether this was the first page and whether more pages exist; the last
                // flag is always true here.
                onChatMsg(list, chatManager.isFirstPage(), chatManager.hasNextPage(), true);
                loadingSucceed();
                break;

            case 706:
                loadingFailed();
                // Overrides of onChatMsg must accept a null list, which this failure path sends.
                onChatMsg(null, false, false, false);
                break;

            case 6200://获取电话单击回调
                phone = (String) object;
                // For example, a reply of "" becomes "nothing", and onCallService then only shows
                // a toast.
                if (TextUtils.isEmpty(phone)) {
                    phone = "nothing";
                }
                onCallService();
                break;


            case 600: //业务详情提交回调
                // other is the screen-type tag set in doRequestBusiness. Tags "1" and "2" both
                // report type 1, and consultInfo is always null.
                switch (other) {
                    case "1":

                    case "2":
                        onBusinessSucceed(1, null);
                        break;

                    case "3":
                        onBusinessSucceed(3, null);
                        break;

                    case "4"://好评
                        ToastUtil.showToast("点赞成功");
                        onBusinessSucceed(4, null);
                        break;


                    case "5":
                        onBusinessSucceed(5, null);
                        break;

                    case "6":
                        onBusinessSucceed(6, null);
                        break;
                }
                break;

            case 54564:
                VideoInfo info = (VideoInfo) object;
                // A null result leaves the screen as it is.
                if (info == null) {
                    break;
                }
                // Opens the RTC screen with the user's id and the room number; this is the last
                // case, so control falls straight to super.
                ActivityRouter.startActivity(application.getActivityClass("RTCActivity"), application.getUserPat().id, info.room.roomNo);
        }
        // The parent always receives "" as `other`, not the tag of this callback.
        super.onBack(what, object, msg, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<ImageEntity> imageList = null;
        // Results unrelated to photos come back as null or empty, and the method stops there.
        imageList = photoManager.onActivityResult(requestCode, resultCode, data);

        if (imageList == null || imageList.size() == 0) return;

        for (int i = 0; i < imageList.size(); i++) {
            String buffer = imageList.get(i).imagePath;
            File photeFile = new File(buffer);
            // Missing files are logged and skipped; each existing image is sent separately as type
            // 2.
            if (!photeFile.exists()) {
                LogUtil.log("照片不存在", "" + buffer);
                continue;
            }

            onChatPrepare(2, buffer);
        }
    }

    /**
     * 输入监听
     */
    class KeyboardListener implements ChatKeyboardLayout.KeyboardCallback {

        @Override
        public void onInputChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void onMoreOption(int which) {
            // 1 picks one image from the gallery, 2 opens the camera.
            if (which == 1) {
                photoManager.selectImages(1, null);
            } else if (which == 2) {
                photoManager.takePhoto();
            }
        }

        /**
         * 发送文本信息
         */
        @Override
        public void onSendText(String msg) {
            // Types passed to onChatPrepare are 1 for text, 2 for image and 3 for voice; the video
            // layout below also uses 4 and 5.
            onChatPrepare(1, msg);
        }

        @Override
        public void onSendVoice(String path, int second) {
            onChatPrepare(3, path);
        }

        @Override
        public void onKeyboardShow(boolean isShow, int keyboardSize) {
            showKeyboard(isShow);
        }
    }

    class VideoKeyboardListener implements VideoChatKeyboardLayout.OnChatOptionListener {

        @Override
        public void onChatOption(int which, String message) {
            // 0 sends text, 1 and 2 pick or take a photo, and 3 and 4 prepare types 4 and 5 with
            // an empty path.
            switch (which) {
                case 0://发送文本信息
                    onChatPrepare(1, message);
                    break;

                case 1:
                    photoManager.selectImages(1, null);
                    break;

                case 2:
                    photoManager.takePhoto();
                    break;

                case 3:
                    onChatPrepare(4, "");
                    break;

                case 4:
                    onChatPrepare(5, "");
                    break;
            }
        }
    }

    class ChatAdapterListener implements ChatAdapter.OnChatClickListener {
        @Override
        public void onMsgResend(ConsultMessage msg) {
            // A resend takes the same path, so a PIC or AUDIO message whose upload failed is
            // uploaded again from its local file.
            onSendMsgReq(msg);
        }

        @Override
        public void onImagePreview(ArrayList<String> images) {
            photoManager.previewImages(images, 0);
        }
    }

    class RefreshListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean refresh) {
            // No resetPage here, so loading continues from the chat manager's current page.
            chatManager.request();
        }
    }

    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Reports the first visible item index on every scroll event.
            onChatTopIndex(firstVisibleItem);
        }
    }
}
