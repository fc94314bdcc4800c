/*
 * Stacks a capped text view above a right-aligned toggle label and drives the label from the text
 * view's state reports. The label is hidden when the text fits, reads show-more when the text is
 * cut, and reads collapse when it is expanded. Clicking the label asks the text view to flip
 * between full and capped text, and the text view then reports the new state back here, which
 * updates the label.
 */
package modulebase.ui.view.txt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可以展开的文本
 *
 */

public class EepansionTextView extends LinearLayout implements View.OnClickListener {

    private BaseTextView textView;
    private TextView toggleView;

    public EepansionTextView(Context context) {
        super(context);
        initView(context);
    }

    public EepansionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EepansionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        textView = new BaseTextView(context);
        textView.setTextSize(14);
        textView.setTextColor(0xff666666);
        textView.setLineSpacing(8, 1);
        addView(textView);

        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right gravity places the label at the end of the row, under the text.
        params.gravity = Gravity.RIGHT;

        toggleView = new TextView(context);
        toggleView.setTextSize(14);
        toggleView.setTextColor(0xff576b95);
        toggleView.setOnClickListener(this);
        addView(toggleView, params);

        // States come from BaseTextView: 0 fits, 1 capped, 2 expanded; any other value leaves the
        // label unchanged.
        textView.setOnTextMoreListener(new BaseTextView.OnTextMoreListener() {
            @Override
            public void onStateChange(int state) {
                switch (state) {
                    //正常的
                    case 0:
                        toggleView.setVisibility(GONE);
                        break;
                    //需要显示更多，并且自动隐藏
                    case 1:
                        toggleView.setVisibility(VISIBLE);
                        toggleView.setText("显示更多");
                        break;
                    //展开的
                    case 2:
                        toggleView.setVisibility(VISIBLE);
                        toggleView.setText("　　收起");
                        break;
                }
            }
        });
    }

    public void setText(String text) {
        // The label stays hidden until the text view's posted measurement reports a state, so a
        // label left over from earlier text does not show in the meantime.
        toggleView.setVisibility(GONE);
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        textView.setTextMore();
    }
}
