/*
 * Builds the chat input bar in code: a row holding the hold-to-talk button, a weighted text box,
 * and send and more buttons, with a hidden panel of option buttons below. All buttons share one
 * onClick, which tells them apart by identity or by the Integer tag on the panel options. init
 * must be called with the activity before keyboard show and hide events are reported, because it
 * watches the window's layout. Holding the voice button records AMR audio into the cache
 * directory, and releasing it hands the file and its whole seconds to the KeyboardCallback.
 */
package modulebase.ui.view.key;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import modulebase.ui.util.InputUtil;

/**
 * Input bar of a chat: a text box with a send button, a hold-to-talk button that records a
 * voice message, and a "more" panel (1: pick pictures, 2: take a photo).
 */
public class ChatKeyboardLayout extends LinearLayout implements View.OnClickListener {
    private EditText inputEt;
    private TextView voiceTv;
    private TextView sendTv;
    private TextView moreTv;
    private LinearLayout morePanel;
    private View popupView;
    private KeyboardCallback callback;
    private boolean isKeyboardShow;
    private MediaRecorder recorder;
    private String voicePath;
    private long recordStart;

    public ChatKeyboardLayout(Context context) {
        this(context, null);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        voiceTv = button(context, "按住说话");
        // The touch listener consumes every event, so the click listener that button() set on this
        // view never fires for it.
        voiceTv.setOnTouchListener(new VoiceTouch());
        inputEt = new EditText(context);
        inputEt.addTextChangedListener(new InputWatcher());
        sendTv = button(context, "发送");
        moreTv = button(context, "更多");
        bar.addView(voiceTv);
        bar.addView(inputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendTv);
        bar.addView(moreTv);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        TextView imagesTv = button(context, "图片");
        // These tag values are what onClick passes to onMoreOption: 1 for pictures, 2 for a photo.
        imagesTv.setTag(1);
        TextView photoTv = button(context, "拍照");
        photoTv.setTag(2);
        morePanel.addView(imagesTv);
        morePanel.addView(photoTv);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // Padding is in raw pixels, so it stays 20px whatever the screen density.
        tv.setPadding(20, 20, 20, 20);
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * @param popupAnchor the view shown while a voice message is being recorded
     */
    public void init(Activity activity, View popupAnchor) {
        popupView = popupAnchor;
        // The decor view spans the whole window, so its height minus the bottom of the visible
        // frame is the height covered by the keyboard.
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int keyboardSize = root.getHeight() - r.bottom;
                // Only cover taller than a quarter of the root counts as the keyboard. On a 2000px
                // root, 600px counts as shown, while a 120px bar does not.
                boolean isShow = keyboardSize > root.getHeight() / 4;
                // Only changes of state are reported; layouts that keep the same state call
                // nothing.
                if (isShow == isKeyboardShow) {
                    return;
                }
                isKeyboardShow = isShow;
                if (callback != null) {
                    callback.onKeyboardShow(isShow, keyboardSize);
                }
            }
        });
    }

    public void setOnKeyboardListener(KeyboardCallback callback) {
        this.callback = callback;
    }

    public void setText(String text) {
        inputEt.setText(text);
        // Puts the cursor after the new text.
        inputEt.setSelection(inputEt.length());
    }

    /**
     * Hides the soft keyboard and the "more" panel.
     *
     * @return true when one of them was showing
     */
    public boolean hideKeyboard() {
        // Read before anything is hidden, so the result reflects the state at the time of the
        // call; isKeyboardShow itself is only updated later, by the layout listener.
        boolean isShow = isKeyboardShow || morePanel.getVisibility() == VISIBLE;
        morePanel.setVisibility(GONE);
        InputUtil.hideInput(inputEt);
        return isShow;
    }

    @Override
    public void onClick(View v) {
        if (v == sendTv) {
            String msg = inputEt.getText().toString();
            // Blank or whitespace-only text is not sent, while other text goes out untrimmed; the
            // box is cleared only after the callback runs.
            if (TextUtils.isEmpty(msg.trim()) || callback == null) {
                return;
            }
            callback.onSendText(msg);
            inputEt.setText("");
        } else if (v == moreTv) {
            InputUtil.hideInput(inputEt);
            // Hides the soft keyboard before toggling the panel, so the two do not stack.
            morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v.getTag() instanceof Integer && callback != null) {
            morePanel.setVisibility(GONE);
            callback.onMoreOption((Integer) v.getTag());
        }
    }

    private void startRecord() {
        try {
            // A timestamp in the name gives each recording its own cache file.
            File file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            voicePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voicePath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeded; stopRecord measures the duration
            // from it.
            recordStart = System.currentTimeMillis();
            if (popupView != null) {
                popupView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            // On any setup failure the recorder is released and nulled, so a later stopRecord
            // returns without sending.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    private void stopRecord() {
        // The popup is hidden before the null check, so it closes even when recording never
        // started.
        if (popupView != null) {
            popupView.setVisibility(GONE);
        }
        if (recorder == null) {
            return;
        }
        // Whole seconds, truncated: 1999ms gives 1 and 999ms gives 0.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A failed stop counts as zero seconds, so nothing is sent, but the recorder below is
            // still released.
            seconds = 0;
        }
        recorder.release();
        recorder = null;
        // Less than a second is not sent.
        if (seconds >= 1 && callback != null) {
            callback.onSendVoice(voicePath, seconds);
        }
    }

    class VoiceTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down starts recording and up or cancel stops it; moves are ignored, so sliding off
            // the button keeps recording until release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecord();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopRecord();
            }
            // Consuming the down event is what lets this view receive the later up or cancel.
            return true;
        }
    }

    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (callback != null) {
                // Passes onTextChanged's raw arguments straight on, once for every edit, including
                // text set in code.
                callback.onInputChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public interface KeyboardCallback {
        void onInputChanged(CharSequence s, int start, int before, int count);

        /**
         * @param which 1: pick pictures, 2: take a photo
         */
        void onMoreOption(int which);

        void onSendText(String msg);

        void onSendVoice(String path, int seconds);

        /**
         * keyboardSize is the covered height in pixels at the moment the state changed.
         */
        void onKeyboardShow(boolean isShow, int keyboardSize);
    }
}
