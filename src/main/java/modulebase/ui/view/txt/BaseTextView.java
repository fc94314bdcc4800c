/*
 * Shows text capped at three lines with an end ellipsis and reports to a listener whether it fits
 * (state 0), is cut short (1) or is expanded (2). setText lifts the cap, sets the text, then posts
 * a check that runs after layout and either reapplies the cap or reports that the text fits.
 * setTextMore then flips between full and capped text.
 */
package modulebase.ui.view.txt;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 文本显示，可以点击更多，但不是展开
 * 最多显示3行
 */

public class BaseTextView extends AppCompatTextView {
    /**
     * Line count above which the text is cut and state 1 is reported.
     */
    private int minTextLine = 3;
    /**
     * True while the full text is shown; reset to false whenever new text gets capped.
     */
    private boolean isEepansion;
    private OnTextMoreListener listener;

    public BaseTextView(Context context) {
        super(context);
        init(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setEllipsize(TextUtils.TruncateAt.END);
        setLineSpacing(8, 1);
    }

    public void setText(String text) {
        // The cap is lifted first so the posted check counts the lines of the whole new text, not
        // of the old capped layout.
        setMaxLines(Integer.MAX_VALUE);
        super.setText(text);
        //设置完成文本后，就重新计算是否需要显示全部内容
        post(new Runnable() {
            @Override
            public void run() {
                // getLineCount is only valid after layout, hence the post; 5 lines gets the cap of
                // 3 and state 1, while 3 lines gets state 0.
                if (getLineCount() > minTextLine) {
                    isEepansion = false;
                    //如果大于默认的行，则设置默认展示行
                    setMaxLines(minTextLine);
                    setState(1);

                } else {
                    setState(0);
                }
            }
        });
    }

    /**
     * 切换全文和默认行数的显示
     */
    public void setTextMore() {
        isEepansion = !isEepansion;
        if (isEepansion) {
            setState(2);
            setMaxLines(Integer.MAX_VALUE);
        }

        if (!isEepansion) {
            setState(1);
            setMaxLines(minTextLine);
        }
    }

    /**
     * 状态变化
     *
     * @param state 0 显示全部文本，1:隐藏多余的文本，2:按钮的状态是展开的
     */
    private void setState(int state) {
        if (listener == null)
            return;
        listener.onStateChange(state);
    }

    public void setOnTextMoreListener(OnTextMoreListener listener) {
        this.listener = listener;
    }

    public interface OnTextMoreListener {
        void onStateChange(int state);
    }
}
