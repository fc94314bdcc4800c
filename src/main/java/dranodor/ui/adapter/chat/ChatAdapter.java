/*
 * List-backed adapter that draws a consultation chat, one row per message. A row is a system
 * notice, or a patient-side or doctor-side message showing text, a picture, a voice clip, a
 * recommended-doctor card or a team-service card, with an optional timestamp and a send-state
 * indicator. Messages built locally by createMessage carry a sendId taken from their creation time
 * in milliseconds. markSendFailed, updateSendState and findMessageBySendId use that sendId to
 * change the message later, then refresh so getItemView redraws the row. Voice playback goes
 * through the AudioPlayManager singleton: a click stores playingPosition and starts playback, and
 * PlayCallback, registered in the constructor, sets isPlaying and refreshes so the matching row
 * animates. Picture clicks and resend clicks are passed to the ChatItemListener set through
 * setOnItemActionListener.
 */
package dranodor.ui.adapter.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.utils.media.AudioPlayManager;
import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.consult.ConsultMessage;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;

import dranodor.R;
import dranodor.net.res.helper.ConsultMessageDTO;
import dranodor.ui.activity.mdt.MDocMDTOrderDetailsActivity;
import dranodor.ui.activity.mdt.MDocMDTServiceActivity;

public class ChatAdapter extends AbstractBaseAdapter<ConsultMessageDTO> {
    /**
     * Kept for image loading in getItemView and for reaching the clipboard service on long press.
     */
    private Context context;

    public ChatAdapter(Context context) {
        this.context = context;
        // Registers PlayCallback so that play-state changes refresh the rows and move the voice
        // animation.
        AudioPlayManager.getInstance().setOnPlayListener(new PlayCallback());
    }

    /***
     * 在指定位置插入消息
     */
    public void addMessages(int index, List<ConsultMessageDTO> messages) {
        // A null batch is ignored and does not trigger a refresh.
        if (messages == null) {
            return;
        }
        // Under the List contract, index must lie between 0 and the current size inclusive. For
        // example, 0 puts the batch in front of the existing rows and pushes them down by its
        // length.
        list.addAll(index, messages);
        notifyDataSetChanged();
    }

    public void addWelcomeMessage() {
        ConsultMessageDTO consultMessageDTO = new ConsultMessageDTO();
        // The message starts as a sending patient text from createMessage, so the next two lines
        // switch it to the doctor side and the sent state, which hides the progress indicator.
        ConsultMessage consultMessage = createMessage("TEXT", "嗨，有什么可以帮忙的吗？", 0);
        consultMessage.replierType = "DOC";
        consultMessage.sendType = 0;
        consultMessage.replyTime = new Date();
        consultMessageDTO.consultMessage = consultMessage;
        DocRes doc = new DocRes();
        doc.docName = "在线小助手";
        // Doctor-side rows read userDocVo for the name and avatar, so the welcome row needs a
        // DocRes even though only the name is filled.
        consultMessageDTO.userDocVo = doc;
        addData(consultMessageDTO);
    }

    /**
     * TEXT and ARTICLE keep the content in replyContent, while PIC and AUDIO keep it in
     * localityPath as a local file path, and only AUDIO stores voiceDuration as text. Any other
     * type gets no content at all. Every result is a patient-side USER message in state 1
     * (sending), which makes getItemView show the progress spinner.
     */
    public ConsultMessage createMessage(String replyContentType, String replyContent, int voiceDuration) {
        ConsultMessage consultMessage = new ConsultMessage();
        if ("TEXT".equals(replyContentType)) {
            consultMessage.replyContent = replyContent;
        }
        if ("ARTICLE".equals(replyContentType)) {
            consultMessage.replyContent = replyContent;
        }
        if ("PIC".equals(replyContentType)) {
            consultMessage.localityPath = replyContent;
        }
        if ("AUDIO".equals(replyContentType)) {
            consultMessage.localityPath = replyContent;
            consultMessage.duration = String.valueOf(voiceDuration);
        }
        consultMessage.replyContentType = replyContentType;
        consultMessage.replierType = "PAT";
        consultMessage.msgLevel = "USER";
        consultMessage.replyTime = new Date();

        consultMessage.sendType = 1;
        // For a replyTime of 1234567 ms the sendId is "1234567". Two messages created in the same
        // millisecond share an id, and the lookups below scan from the end, so they reach the
        // newer one first.
        consultMessage.sendId = String.valueOf(consultMessage.replyTime.getTime());
        return consultMessage;
    }

    /***
     * 标志消息发送失败
     */
    public void markSendFailed(String sendId) {
        // An unknown sendId changes nothing and does not refresh the list.
        ConsultMessage consultMessage = findMessageBySendId(sendId);
        if (consultMessage == null) {
            return;
        }
        consultMessage.is7NError = true;
        // State 2 makes getItemView show the failure text, whose click resends the message.
        consultMessage.sendType = 2;
        notifyDataSetChanged();
    }

    /***
     * 修改用户发送的消息状态
     */
    public void updateSendState(String sendId, int state, String content) {
        // sendId must be non-null, because it is the receiver of equals below, and a message
        // without a sendId simply never matches.
        if (list.size() == 0) {
            return;
        }
        // The scan runs backwards from the newest row and updates only the first match. The
        // refresh after the loop happens even when nothing matched.
        for (int i = list.size() - 1; i >= 0; i--) {
            ConsultMessage consultMessage = list.get(i).consultMessage;
            if (sendId.equals(consultMessage.sendId)) {
                consultMessage.sendType = state;
                // Only the sent state (0) replaces replyContent. For PIC rows a non-empty
                // localityPath still takes priority when the image is drawn.
                if (state == 0) {
                    consultMessage.replyContent = content;
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /***
     * 根据sendId查找消息的内容
     */
    public ConsultMessage findMessageBySendId(String sendId) {
        ConsultMessage consultMessage;
        // Newest rows are checked first, because locally created messages are usually near the
        // end. Returns null when no row carries the id.
        for (int i = list.size() - 1; i >= 0; i--) {
            consultMessage = list.get(i).consultMessage;
            if (sendId.equals(consultMessage.sendId)) {
                return consultMessage;
            }
        }
        return null;
    }

    /***
     * 更新对应消息的推荐MDT
     */
    public void updateRecommendMdt(TeamServiceRes teamServiceRes) {
        // msgId must be non-null. onClick fills it with the message's server id before opening the
        // service screen, which lets the same team-service object be matched back to its row here.
        // The match is against consultMessage.id, not sendId, and only the first matching row is
        // updated.
        String msgId = teamServiceRes.msgId;
        for (int i = 0; i < list.size(); i++) {
            ConsultMessage consultMessage = list.get(i).consultMessage;
            if (msgId.equals(consultMessage.id)) {
                consultMessage.setRecommendMDT(teamServiceRes);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A standard holder pattern: a view is inflated and its views are looked up only when
        // there is no recycled view, and a recycled one brings its holder back through its tag.
        ChatViewHolder chatViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_helper_chat, null);
            chatViewHolder = new ChatViewHolder(convertView);
            convertView.setTag(chatViewHolder);
        } else {
            chatViewHolder = (ChatViewHolder) convertView.getTag();
        }
        //需要初始化一次
        chatViewHolder.sysText.setVisibility(View.GONE);
        chatViewHolder.timeText.setVisibility(View.GONE);
        chatViewHolder.docInfoLayout.setVisibility(View.GONE);
        chatViewHolder.patInfoLayout.setVisibility(View.GONE);
        // Because rows are recycled, everything below must set or hide each view it uses, or the
        // row would keep content from an earlier message.
        ConsultMessageDTO consultMessageDto = list.get(position);
        ConsultMessage consultMessage = consultMessageDto.consultMessage;

        String msgLevel = consultMessage.msgLevel;
        // System notices return early, so they get no avatar, no timestamp and no send-state
        // handling.
        if ("SYS".equals(msgLevel)) {
            chatViewHolder.sysText.setText(consultMessage.replyContent);
            chatViewHolder.sysText.setVisibility(View.VISIBLE);
            return convertView;
        }

        // Only replierType "PAT" goes on the patient side. Any other value, including null, is
        // drawn as a doctor-side message.
        boolean isPatMsg = "PAT".equals(consultMessage.replierType);
        if (isPatMsg) {
            chatViewHolder.patInfoLayout.setVisibility(View.VISIBLE);
            // Patient rows need consultMessageDto.userPat to be set, since its fields are read
            // without a null check.
            UserPat userPat = consultMessageDto.userPat;
            int defaultRes = GenderUtil.getPatDefaultAvatar(userPat.patGender);
            ImageLoader.loadImage(context, userPat.patAvatar, defaultRes, chatViewHolder.patAvatar);
            // Hides every patient content block first, so that exactly one of them is turned back
            // on by the type branches below.
            chatViewHolder.hidePatViews();
        } else {
            // Doctor-side rows likewise need userDocVo to be non-null.
            DocRes userDocVo = consultMessageDto.userDocVo;
            chatViewHolder.docInfoLayout.setVisibility(View.VISIBLE);
            chatViewHolder.docNameText.setText(userDocVo.docName);
            ImageLoader.loadImage(context, userDocVo.docAvatar, R.drawable.hos_helper, chatViewHolder.docAvatar);
            chatViewHolder.hideDocViews();
        }

        String replyContentType = consultMessage.replyContentType;
        String replyContent = consultMessage.replyContent;

        //文本消息
        if ("TEXT".equals(replyContentType)) {
            // getMessageView also makes the bubble layout of that side visible, which the other
            // holder getters leave to the caller.
            TextView messageView = chatViewHolder.getMessageView(isPatMsg);
            messageView.setText(replyContent);
            messageView.setVisibility(View.VISIBLE);
            messageView.setOnLongClickListener(new ItemClickListener(position));
        }

        //图片消息 图片优先加载本地文件
        if ("PIC".equals(replyContentType)) {
            ImageView imageView = chatViewHolder.getPicView(isPatMsg);
            // A local file is preferred when there is one, so a picture still uploading shows from
            // disk. When localityPath is null or empty, the remote replyContent is used.
            String loadPath = !TextUtils.isEmpty(consultMessage.localityPath) ? consultMessage.localityPath : replyContent;
            ImageLoader.loadChatImage(context, loadPath, R.drawable.default_image, imageView, isPatMsg ? 1 : 0);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new ItemClickListener(position));
        }

        //音频消息
        if ("AUDIO".equals(replyContentType)) {
            ImageView voiceIcon = chatViewHolder.getVoiceIcon(isPatMsg);
            TextView voiceLength = chatViewHolder.getVoiceLengthView(isPatMsg);
            voiceLength.setText(consultMessage.getDuration());
            // The layout gets its listener on every bind, because a recycled row's old listener
            // would point at a different position.
            chatViewHolder.getVoiceLayout(isPatMsg).setOnClickListener(new ItemClickListener(position, voiceIcon));
            chatViewHolder.getVoiceLayout(isPatMsg).setVisibility(View.VISIBLE);
            // Only the row whose index equals playingPosition animates, and only while isPlaying
            // is true. Every other audio row is reset to the static frame, which also clears any
            // animation left on a recycled icon.
            if (isPlaying && playingPosition == position) {
                startVoiceAnimation(isPatMsg, voiceIcon);
            } else {
                setVoiceIdle(isPatMsg, voiceIcon);
            }
        }

        /***
         * 推荐医生消息
         */
        if ("DOC_CARD".equals(replyContentType)) {
            chatViewHolder.docCardLayout.setVisibility(View.VISIBLE);
            // getRecommendDoc must return a non-null doctor for a DOC_CARD message, since its
            // fields are read directly.
            DocRes docRes = consultMessage.getRecommendDoc();

            //设置医生头像
            ImageLoader.loadImage(context, docRes.docAvatar, GenderUtil.getDefaultAvatar(docRes.docGender), chatViewHolder.cardDocAvatar);

            //刷新状态
            chatViewHolder.cardDocName.setText(docRes.docName);
            chatViewHolder.cardHosName.setText(docRes.hosName);
            String deptName = docRes.deptName;
            // Java concatenation would print null as "null", so missing parts become empty. For
            // example, dept "Cardiology" with a null title gives "Cardiology" followed by four
            // spaces.
            if (deptName == null) {
                deptName = "";
            }
            String docTitle = docRes.docTitle;
            if (docTitle == null) {
                docTitle = "";
            }
            chatViewHolder.cardDocMsg.setText(deptName + "    " + docTitle);
            chatViewHolder.cardDetailsText.setOnClickListener(new ItemClickListener(position));
        }

        /***
         * 推荐MDT
         */
        if ("TEAM_SERVE".equals(replyContentType)) {
            chatViewHolder.mdtLayout.setVisibility(View.VISIBLE);
            TeamServiceRes teamServiceRes = consultMessage.getRecommendMDT();

            //刷新状态
            chatViewHolder.mdtName.setText(teamServiceRes.serveName);
            // NumberUtil.parseDouble is given 0.00 as its default for text it cannot parse, and
            // the stored value is divided by 100 for display, so "1500" is shown as 15.0.
            double servePrice = NumberUtil.parseDouble(teamServiceRes.servePrice, 0.00);
            servePrice = servePrice / 100;
            chatViewHolder.mdtPrice.setText(ColorTextUtil.formatPrice(servePrice));

            //加载团队头像
            ImageLoader.loadImage(context, teamServiceRes.serveIcon, R.drawable.default_team_head, chatViewHolder.mdtIcon);

            String mdtBtnStr;
            // Only the exact status "PAY_SUCCESS" shows the view-details label. Any other status,
            // including null, shows the pay-now label, and onClick branches on the same test.
            if ("PAY_SUCCESS".equals(teamServiceRes.payStatus)) {
                mdtBtnStr = "查看详情";
            } else {
                mdtBtnStr = "立即支付";
            }

            chatViewHolder.mdtDetailsText.setText(mdtBtnStr);
            chatViewHolder.mdtDetailsText.setOnClickListener(new ItemClickListener(position));
        }

        /***
         * 显示超过五分钟的时间
         */
        showMessageTime(chatViewHolder.timeText, position);

        /***
         * 设置消息发送状态
         */
        switch (consultMessage.sendType) {
            case 0://发送成功
                chatViewHolder.progressLayout.setVisibility(View.GONE);
                break;
            case 1://发送中
                chatViewHolder.sendProgress.setVisibility(View.VISIBLE);
                chatViewHolder.sendFailText.setVisibility(View.GONE);
                chatViewHolder.progressLayout.setVisibility(View.VISIBLE);
                break;
            case 2://发送失败
                chatViewHolder.sendProgress.setVisibility(View.GONE);
                chatViewHolder.sendFailText.setVisibility(View.VISIBLE);
                chatViewHolder.progressLayout.setVisibility(View.VISIBLE);
                // Tapping the failure text resends the message through onClick and the listener.
                chatViewHolder.sendFailText.setOnClickListener(new ItemClickListener(position));
                break;
        }
        return convertView;
    }

    /***
     * 隔着5分钟则显示消息时间
     */
    private void showMessageTime(TextView textView, int position) {
        // The time label shows only when this message's time is more than 5 minutes (300000 ms)
        // after the previous row's, or when the previous row is missing or has no time. A gap of
        // 299000 ms or exactly 300000 ms hides it, and 301000 ms shows it. A message without a
        // replyTime never shows a time.
        Date replyTime = list.get(position).consultMessage.replyTime;
        Date lastTime = null;
        if (replyTime == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        if (position > 0) {
            // The previous row counts whatever its kind, including system notices.
            lastTime = list.get(position - 1).consultMessage.replyTime;
        }
        boolean floatInSecond300 = lastTime != null && replyTime.getTime() - lastTime.getTime() <= 1000 * 60 * 5;
        if (floatInSecond300) {
            textView.setVisibility(View.GONE);
            return;
        }
        String showStr = DateUtil.format(replyTime);
        textView.setText(showStr);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the still last frame of the voice icon, with the right-hand image for patient rows and
     * the left-hand one for doctor rows.
     */
    private void setVoiceIdle(boolean isPatMsg, ImageView voiceIcon) {
        int defaultId;
        if (isPatMsg) {
            defaultId = R.drawable.play_voice_right_3;
        } else {
            defaultId = R.drawable.play_voice_left_3;
        }
        voiceIcon.setImageResource(defaultId);
    }

    private void startVoiceAnimation(boolean isPatMsg, ImageView voiceIcon) {
        int defaultId;
        if (isPatMsg) {
            defaultId = R.drawable.play_voice_right;
        } else {
            defaultId = R.drawable.play_voice_left;
        }
        voiceIcon.setImageResource(defaultId);
        // The cast requires the chosen drawable resource to be an animation list, or it throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
        animationDrawable.start();
    }

    /**
     * Holds every view of one inflated row so each lookup happens once per row. The getters choose
     * the patient-side or doctor-side view for the same part of a message.
     */
    private class ChatViewHolder {
        private View itemView;
        private TextView sysText;
        private TextView timeText;

        private View docInfoLayout;
        private ImageView docAvatar;
        private TextView docNameText;
        private View docMsgLayout;
        private TextView docMsgText;
        private View docVoiceLayout;
        private ImageView docVoiceIcon;
        private TextView docVoiceLength;
        private ImageView docPicImage;

        private View patInfoLayout;
        private ImageView patAvatar;
        private View patMsgLayout;
        private TextView patMsgText;
        private View patVoiceLayout;
        private TextView patVoiceLength;
        private ImageView patVoiceIcon;
        private ImageView patPicImage;
        private View progressLayout;

        /***
         * 发送状态
         */
        private View sendProgress;
        private View sendFailText;

        /***
         * 医生卡片
         */
        private View docCardLayout;
        private ImageView cardDocAvatar;
        private TextView cardDocName;
        private TextView cardDocMsg;
        private TextView cardHosName;
        private TextView cardDetailsText;

        /***
         * 推荐MDT
         */
        private View mdtLayout;
        private ImageView mdtIcon;
        private TextView mdtName;
        private TextView mdtPrice;
        private TextView mdtDetailsText;

        private ChatViewHolder(View itemView) {
            this.itemView = itemView;

            sysText = (TextView) findView(R.id.chat_sys_tv);
            timeText = (TextView) findView(R.id.chat_time_tv);

            docInfoLayout = findView(R.id.chat_doc_il);
            patInfoLayout = findView(R.id.chat_pat_il);
            docAvatar = (ImageView) findView(R.id.item_doc_iv);
            docNameText = (TextView) findView(R.id.item_doc_name_tv);

            docMsgLayout = findView(R.id.item_doc_msg_ll);
            docMsgText = (TextView) findView(R.id.item_doc_msg_tv);
            docVoiceLayout = findView(R.id.item_doc_voice_rl);
            docVoiceIcon = (ImageView) findView(R.id.item_doc_voice_tv);
            docVoiceLength = (TextView) findView(R.id.item_doc_voice_length_tv);
            docPicImage = (ImageView) findView(R.id.item_doc_pic_iv);

            patMsgLayout = findView(R.id.item_pat_msg_ll);
            patMsgText = (TextView) findView(R.id.item_pat_msg_tv);
            patVoiceLayout = findView(R.id.item_pat_voice_rl);
            patVoiceIcon = (ImageView) findView(R.id.item_pat_voice_tv);
            patVoiceLength = (TextView) findView(R.id.item_pat_voice_length_tv);
            patPicImage = (ImageView) findView(R.id.item_pat_pic_iv);
            patAvatar = (ImageView) findView(R.id.item_pat_iv);

            progressLayout = findView(R.id.pat_progress_rl);
            sendProgress = findView(R.id.pat_send_pb);
            sendFailText = findView(R.id.pat_send_fail_tv);

            docCardLayout = findView(R.id.doc_card_ll);
            cardDocAvatar = (ImageView) findView(R.id.doc_iv);
            cardDocName = (TextView) findView(R.id.doc_name_tv);
            cardDocMsg = (TextView) findView(R.id.doc_msg_tv);
            cardHosName = (TextView) findView(R.id.doc_hos_tv);
            cardDetailsText = (TextView) findView(R.id.doc_details_tv);


            mdtLayout = findView(R.id.mdt_ll);
            mdtIcon = (ImageView) findView(R.id.mdt_iv);
            mdtName = (TextView) findView(R.id.mdt_name_tv);
            mdtPrice = (TextView) findView(R.id.mdt_price_tv);
            mdtDetailsText = (TextView) findView(R.id.mdt_details_tv);
        }

        /**
         * Searches only inside this row's view tree.
         */
        private View findView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * Hides every patient content block, so a recycled row shows only what the current message
         * type turns back on.
         */
        public void hidePatViews() {
            patMsgLayout.setVisibility(View.GONE);
            patPicImage.setVisibility(View.GONE);
            patVoiceLayout.setVisibility(View.GONE);
        }

        /**
         * Covers the doctor-side blocks, including the doctor card and team-service layouts that
         * exist only on this side.
         */
        public void hideDocViews() {
            docMsgLayout.setVisibility(View.GONE);
            docPicImage.setVisibility(View.GONE);
            docCardLayout.setVisibility(View.GONE);
            docVoiceLayout.setVisibility(View.GONE);
            mdtLayout.setVisibility(View.GONE);
        }

        public TextView getMessageView(boolean isPatMsg) {
            if (isPatMsg) {
                patMsgLayout.setVisibility(View.VISIBLE);
                return patMsgText;
            } else {
                docMsgLayout.setVisibility(View.VISIBLE);
                return docMsgText;
            }
        }

        public TextView getVoiceLengthView(boolean isPatMsg) {
            if (isPatMsg) {
                return patVoiceLength;
            } else {
                return docVoiceLength;
            }
        }

        public View getVoiceLayout(boolean isPatMsg) {
            if (isPatMsg) {
                return patVoiceLayout;
            } else {
                return docVoiceLayout;
            }
        }

        public ImageView getVoiceIcon(boolean isPatMsg) {
            if (isPatMsg) {
                return patVoiceIcon;
            } else {
                return docVoiceIcon;
            }
        }

        public ImageView getPicView(boolean isPatMsg) {
            if (isPatMsg) {
                return patPicImage;
            } else {
                return docPicImage;
            }
        }
    }

    /***
     * 设置消息监听
     */
    public void setOnItemActionListener(ChatItemListener onItemActionListener) {
        // Must be set before the user taps a picture or a failed message, since onClick calls the
        // listener without a null check.
        this.listener = onItemActionListener;
    }

    private ChatItemListener listener;
    /**
     * -1 means no row. This is an index into list, so it tracks a position, not a particular
     * message.
     */
    private int playingPosition = -1;
    /**
     * True from STATE_PLAYING until a stop, completion, state 103 or an error. Together with
     * playingPosition it picks the one row that animates.
     */
    private boolean isPlaying;

    /**
     * onPicsClick receives a one-element list with the picture's replyContent, and onMessageResend
     * receives the message already switched to state 1 (sending).
     */
    public interface ChatItemListener {
        void onPicsClick(ArrayList<String> pics);

        void onMessageResend(ConsultMessage consultMessage);
    }

    /**
     * Captures the row position at bind time. Every refresh rebinds the rows, so the position is
     * the one from the latest draw.
     */
    class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {
        private int position;
        private ImageView voiceIcon;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public ItemClickListener(int position, ImageView voiceIcon) {
            this.position = position;
            this.voiceIcon = voiceIcon;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view, because one class serves the failure text,
            // pictures, voice layouts and both card buttons.
            ConsultMessageDTO consultMessageDto = list.get(position);
            ConsultMessage consultMessage = consultMessageDto.consultMessage;
            int clickId = v.getId();
            if (clickId == R.id.pat_send_fail_tv) {
                // The state is set to sending before the callback, so the refresh shows the
                // spinner and not the failure text.
                consultMessage.sendType = 1;
                listener.onMessageResend(consultMessage);
                notifyDataSetChanged();
            } else if (clickId == R.id.item_doc_pic_iv || clickId == R.id.item_pat_pic_iv) {
                ArrayList<String> mImageUrls = new ArrayList<>();
                mImageUrls.add(consultMessage.replyContent);
                listener.onPicsClick(mImageUrls);
            } else if (clickId == R.id.item_doc_voice_rl || clickId == R.id.item_pat_voice_rl) {
                LogUtil.log("开始播放-->" + playingPosition);
                // Any current playback is stopped first. Tapping the row that is already
                // playingPosition then returns, so a second tap on the same row acts as a stop.
                AudioPlayManager.getInstance().stopPlay();
                if (playingPosition == position){
                    return;
                }
                playingPosition = position;
                String filePath = consultMessage.localityPath;
                String replyContent = consultMessage.replyContent;
                // Both the remote content and the local path are passed to AudioPlayManager, and
                // isPlaying changes only when PlayCallback reports the new state.
                AudioPlayManager.getInstance().startPlay(replyContent, filePath);
            } else if (clickId == R.id.doc_details_tv) {
                DocRes docRes = consultMessage.getRecommendDoc();
                // The card activity class is looked up by name through the application, and the
                // doctor id is passed as its single string argument.
                ActivityRouter.startActivity(AppApplication.instance.getActivityClass("MDocCardActivity"), new String[]{docRes.id});
            } else if (clickId == R.id.mdt_details_tv) {
                TeamServiceRes teamServiceRes = consultMessage.getRecommendMDT();
                // An unpaid service opens the service screen with msgId, docId and conId filled
                // from this row, and msgId is what updateRecommendMdt later matches. A paid
                // service opens the order details by consultId.
                if (!"PAY_SUCCESS".equals(teamServiceRes.payStatus)) {
                    teamServiceRes.msgId = consultMessage.id;
                    teamServiceRes.docId = consultMessageDto.userDocVo.id;
                    teamServiceRes.conId = consultMessage.consultId;
                    ActivityRouter.startActivity(MDocMDTServiceActivity.class, teamServiceRes);
                } else {
                    ActivityRouter.startActivity(MDocMDTOrderDetailsActivity.class, new String[]{teamServiceRes.consultId});
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Only the two text-bubble ids copy anything. The method returns false on every path,
            // so the long press is never marked as consumed.
            int clickId = v.getId();
            if (clickId == R.id.item_doc_msg_tv || clickId == R.id.item_pat_msg_tv) {
                ConsultMessageDTO consultMessageDto = list.get(position);
                ConsultMessage consultMessage = consultMessageDto.consultMessage;
                // replyContent must be non-null here. Text that is empty after trimming is not
                // copied and no toast is shown.
                String copyStr = consultMessage.replyContent.trim();
                if (TextUtils.isEmpty(copyStr)) {
                    return false;
                }
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyStr);
                ToastUtil.showToast("已经复制到剪贴板");
            }
            return false;
        }
    }

    /**
     * 音频播放后的回调
     */
    class PlayCallback implements AudioPlayManager.OnPlayListener {

        @Override
        public void onPlayStateChanged(MediaPlayer mediaPlayer, int state, String filePath) {
            // 只有播放中标记为播放中，播放完成时同时清除当前播放位置
            switch (state) {
                case AudioPlayManager.STATE_PLAYING:
                    isPlaying = true;
                    notifyDataSetChanged();
                    break;
                // A stop clears the flag but keeps playingPosition, and only completion or an
                // error resets it to -1.
                case AudioPlayManager.STATE_STOPPED:
                    isPlaying = false;
                    notifyDataSetChanged();
                    break;
                case AudioPlayManager.STATE_COMPLETED:
                    isPlaying = false;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;
                case 103:
                    isPlaying = false;
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onPlayPrepared(MediaPlayer mediaPlayer, int audioMaxTime) {

        }

        @Override
        public void onPlayProgress(MediaPlayer mediaPlayer, int currTime, int audioMaxTime) {
        }

        @Override
        public void onPlayError(MediaPlayer mp, int what, int extra) {
            // Errors clear the playing flag and the current playing position.
            isPlaying = false;
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }
}
