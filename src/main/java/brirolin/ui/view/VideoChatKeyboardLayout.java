/*
 * A horizontal input bar with a stretching text field and four tappable labels. Their tags, 0 to
 * 3, identify send, picture, camera and video. Every tap goes through the single onClick, which
 * forwards the tag and the current text to the listener. Only the send button validates and clears
 * the text.
 */
package brirolin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视频咨询的输入栏：文字、图片、拍照、进入视频
 */
public class VideoChatKeyboardLayout extends LinearLayout implements View.OnClickListener {
    private EditText inputEt;
    private OnChatOptionListener listener;

    public VideoChatKeyboardLayout(Context context) {
        this(context, null);
    }

    public VideoChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inputEt = new EditText(context);
        // Zero width with weight 1 lets the field take all the space the four buttons leave.
        addView(inputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton(context, "发送", 0);
        addButton(context, "图片", 1);
        addButton(context, "拍照", 2);
        addButton(context, "视频", 3);
    }

    private void addButton(Context context, String text, int which) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(20, 20, 20, 20);
        // The tag is the button's code and is read back in onClick, whose cast needs it to stay an
        // Integer.
        tv.setTag(which);
        tv.setOnClickListener(this);
        addView(tv);
    }

    public void setOnChatOptionListener(OnChatOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int which = (Integer) v.getTag();
        // The text is read before any clearing, so the send callback still receives what was
        // typed.
        String msg = inputEt.getText().toString();
        if (which == 0) {
            // Empty or whitespace-only input is dropped without calling the listener; the other
            // buttons pass the text through unchanged, even when it is empty.
            if (msg.trim().length() == 0) {
                return;
            }
            // The field is cleared before the listener runs, so the listener sees an empty field
            // but gets the text as its argument.
            inputEt.setText("");
        }
        if (listener != null) {
            listener.onChatOption(which, msg);
        }
    }

    /**
     * which: 0 文字, 1 图片, 2 拍照, 3 视频
     */
    public interface OnChatOptionListener {
        void onChatOption(int which, String message);
    }
}
