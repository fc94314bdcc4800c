package com.library.baseui.view.code;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Countdown of a "get the code" button: after a code was sent the button counts down and cannot
 * be pressed; at the end it offers to send again.
 */
public class CodeVerifyHelper {
    private TextView codeTv;
    private int seconds = 60;
    private int left;
    private int[] colors = {0xFF3B9DFF, 0xFF999999};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownListener onCountDownListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                reset();
                if (onCountDownListener != null) {
                    onCountDownListener.onCountDownEnd();
                    onCountDownListener.clearCodeMessage();
                }
                return;
            }
            codeTv.setText(left + "s后重新获取");
            handler.postDelayed(this, 1000);
        }
    };

    public CodeVerifyHelper(TextView codeTv) {
        this.codeTv = codeTv;
    }

    public void setCountDown(int seconds) {
        this.seconds = seconds;
    }

    /**
     * @param colors the button's colour when it can be pressed, and while it counts down
     */
    public void setTextColors(int[] colors) {
        this.colors = colors;
        codeTv.setTextColor(isCounting() ? colors[1] : colors[0]);
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    public boolean isCounting() {
        return left > 0;
    }

    /**
     * A code was sent: starts the countdown and shows msg.
     */
    public void startCountDown(String msg) {
        handler.removeCallbacks(tick);
        left = seconds + 1;
        codeTv.setTextColor(colors[1]);
        tick.run();
        if (onCountDownListener != null) {
            onCountDownListener.showCodeMessage(msg);
        }
    }

    /**
     * Stops the countdown; the button offers to get a code.
     */
    public void reset() {
        handler.removeCallbacks(tick);
        left = 0;
        codeTv.setText("获取验证码");
        codeTv.setTextColor(colors[0]);
    }

    public interface OnRequestCodeListener {
        /**
         * The button was pressed: the screen checks the phone and calls requestCode.
         */
        void sendCode(CodeVerifyHelper helper);

        /**
         * @param isSucceed true: the code was accepted
         * @param obj       the code
         */
        void onRequestResult(boolean isSucceed, Object obj);

        void onRequestError(int codeId);
    }

    public interface OnCountDownListener {
        void onCountDownEnd();

        void showCodeMessage(String msg);

        void clearCodeMessage();
    }
}
