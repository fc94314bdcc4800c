/*
 * Renders each consult message as one padded TextView that reads 我： or 医生： followed by the
 * content, and shows picture messages as [图片]. Tapping a picture row passes its content, wrapped
 * in a one-element list, to the registered OnChatClickListener for preview. Tapping any other row
 * does nothing.
 */
package brirolin.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.ArrayList;

import modulebase.net.res.consult.ConsultMessage;

/**
 * 咨询对话：一行一条消息（发送者和内容）
 */
public class ChatAdapter extends AbstractBaseAdapter<ConsultMessage> {

    private OnChatClickListener onChatClickListener;

    public void setOnChatClickListener(OnChatClickListener onChatClickListener) {
        this.onChatClickListener = onChatClickListener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is already a TextView; otherwise a fresh one is
        // built for this position.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        tv.setPadding(20, 15, 20, 15);
        final ConsultMessage msg = getItem(position);
        // Any replierType other than PAT, null included, is labelled as the doctor.
        boolean isPat = "PAT".equals(msg.replierType);
        String text = "PIC".equals(msg.replyContentType) ? "[图片]" : msg.replyContent;
        tv.setText((isPat ? "我：" : "医生：") + text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the rows were built still
                // receives the tap.
                if (onChatClickListener != null && "PIC".equals(msg.replyContentType)) {
                    ArrayList<String> images = new ArrayList<String>();
                    images.add(msg.replyContent);
                    onChatClickListener.onImagePreview(images);
                }
            }
        });
        return tv;
    }

    public interface OnChatClickListener {
        void onMsgResend(ConsultMessage msg);

        void onImagePreview(ArrayList<String> images);
    }
}
