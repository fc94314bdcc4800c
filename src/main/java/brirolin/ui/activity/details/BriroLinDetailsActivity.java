/*
 * Shows one consult's status and conversation and lets the patient send text, pictures or audio
 * and run the cancel, end and like actions. onCreate wires the views and the chat adapter, then
 * loads details for the id from arg0 or the consultId extra. The details set the status text and
 * which action buttons show, and a successful business action reloads them. Sent messages stay in
 * sending, keyed by a random send id, until their reply state arrives.
 */
package brirolin.ui.activity.details;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import brirolin.R;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultReplyRes;
import brirolin.ui.adapter.ChatAdapter;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.consult.ConsultMessage;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.util.other.ToastUtil;

/**
 * 图文咨询详情：状态、对话、发送文字和图片、取消、结束、点赞、拨打客服。
 * arg0 咨询id，arg1 "3" 医生图文 / "5" 科室 / "" 复诊续方，arg2 "choice" 精品咨询（只看）
 */
public class BriroLinDetailsActivity extends MBaseConsultDataActivity {
    protected String consultId;
    /**
     * Set from each details result and read by isPaid; it is null until the first result arrives.
     */
    protected ConsultInfo consultInfo;
    protected ChatAdapter adapter;
    private TextView stateTv;
    private View cancelTv, endTv, likeTv;
    /** 发送中的消息，按发送标识 */
    private List<ConsultMessage> sending = new ArrayList<ConsultMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_consult_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "咨询详情");
        setBarTvText(2, "客服");
        stateTv = (TextView) findViewById(R.id.consult_state_tv);
        cancelTv = findViewById(R.id.consult_cancel_tv);
        endTv = findViewById(R.id.consult_end_tv);
        likeTv = findViewById(R.id.consult_like_tv);
        cancelTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
        likeTv.setOnClickListener(this);
        adapter = new ChatAdapter();
        adapter.setOnChatClickListener(new ChatAdapterListener());
        ((ListView) findViewById(R.id.consult_chat_lv)).setAdapter(adapter);
        initRequestManager();
        // A hook: the video subclass swaps the keyboard and the title here, after the bar title
        // above has been set.
        initKeyboard();
        consultId = getStringExtra("arg0");
        if (consultId == null) {
            // a message or a push hands the consultation on as "consultId"
            consultId = getStringExtra("consultId");
        }
        doRequestDetails(consultId, "choice".equals(getStringExtra("arg2")));
    }

    protected void initKeyboard() {
        initkeyBoardLayout((ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout));
    }

    @Override
    protected void option() {
        onCallService();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_cancel_tv) {
            // 已付费的取消时退款
            onDialogHint(isPaid() ? 0 : 1);
        } else if (id == R.id.consult_end_tv) {
            onDialogHint(2);
        } else if (id == R.id.consult_like_tv) {
            // The like button requests business type 4 directly, with no confirm dialog.
            doRequestBusiness(4, consultId);
        }
    }

    private boolean isPaid() {
        // Paid means a payTime exists; before any details load the consult counts as unpaid, so
        // cancel opens dialog 1.
        return consultInfo != null && consultInfo.payTime != null;
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        // Only button 2 acts, and dialogId is not read; showType picks the action.
        if (button != 2) {
            return;
        }
        // Mapping: 0 sends type 1, 1 sends type 2, 2 (opened by the end button) sends type 3, and
        // 3 places the phone call.
        switch (showType) {
            case 0:
                doRequestBusiness(1, consultId);
                break;
            case 1:
                doRequestBusiness(2, consultId);
                break;
            case 2:
                doRequestBusiness(3, consultId);
                break;
            case 3:
                onCallPhone();
                break;
        }
    }

    @Override
    protected void onConsultDetails(ConsultInfoDTO consultInfoDTO) {
        onConsultDetailsComplete(consultInfoDTO);
    }

    @Override
    protected void onConsultDetailsComplete(ConsultInfoDTO consultInfoDTO) {
        consultInfo = consultInfoDTO.consultInfo;
        // Assumes the DTO carries a consultInfo; a null one would fail here.
        String status = consultInfo.consultStatus;
        boolean cancelled = "-1".equals(status);
        // Example: status "2" shows "咨询中", hides cancel, shows end and hides like; "4" or "6"
        // shows only like; "-1" hides all three.
        boolean ended = "4".equals(status) || "6".equals(status);
        stateTv.setText(cancelled ? "已取消" : (ended ? "已结束" : "咨询中"));
        cancelTv.setVisibility(!cancelled && !ended && !"2".equals(status) ? View.VISIBLE : View.GONE);
        endTv.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        likeTv.setVisibility(ended ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBusinessSucceed(int type, ConsultInfo consultInfo) {
        // After any action the screen refreshes by reloading the details rather than by using the
        // returned consult.
        doRequestDetails();
    }

    @Override
    protected void onChatMsg(List<ConsultReplyRes> replyList, boolean isShade, boolean isReviewShade, boolean isIntroductionShade) {
        if (replyList == null) {
            return;
        }
        // Copied into a List<ConsultMessage> because a List<ConsultReplyRes> is not one under Java
        // generics, even though each reply is a ConsultMessage.
        List<ConsultMessage> msgs = new ArrayList<ConsultMessage>(replyList);
        if (isShade) {
            adapter.setData(msgs);
        } else {
            adapter.addData(msgs);
        }
    }

    @Override
    protected void onChatPrepare(int type, String path) {
        ConsultMessage msg = new ConsultMessage();
        msg.consultId = consultId;
        // The same UUID serves as both send id and clientStr, so the upload and reply callbacks
        // can find this message in sending.
        msg.sendId = UUID.randomUUID().toString();
        msg.clientStr = msg.sendId;
        msg.replierType = "PAT";
        if (type == 2) {
            msg.replyContentType = "PIC";
            msg.localityPath = path;
            // Media starts out flagged and without content; onUploadingImage clears the flag and
            // fills in the URL before sending again.
            msg.is7NError = true;
        } else if (type == 3) {
            msg.replyContentType = "AUDIO";
            msg.localityPath = path;
            msg.is7NError = true;
        } else {
            msg.replyContentType = "TEXT";
            msg.replyContent = path;
        }
        sending.add(msg);
        adapter.addData(msg);
        onSendMsgReq(msg);
    }

    private ConsultMessage getSending(String sendId) {
        for (ConsultMessage msg : sending) {
            // Every message added to sending has a sendId, so equals never runs on null; a miss
            // returns null.
            if (msg.sendId.equals(sendId)) {
                return msg;
            }
        }
        return null;
    }

    @Override
    protected void onUploadingImage(AttaRes attaRes, String file, boolean isShade) {
        ConsultMessage msg = getSending(file);
        if (msg == null) {
            return;
        }
        if (attaRes == null) {
            ToastUtil.showToast("发送失败");
            // When the upload fails, the message stays in sending and is not retried here.
            return;
        }
        msg.is7NError = false;
        msg.replyContent = attaRes.getUrl();
        onSendMsgReq(msg);
    }

    @Override
    protected void onChatReplyState(ConsultMessage reply, String sendKey, boolean isReplyMsg) {
        ConsultMessage msg = getSending(sendKey);
        // Removed on success and failure alike; an unknown key makes msg null, and the removal
        // then does nothing.
        sending.remove(msg);
        if (!isReplyMsg) {
            ToastUtil.showToast("发送失败");
        }
    }
}
