/*
 * Stacks a top-aligned text box with a transparent background over a right-aligned grey counter
 * that shows typed length over the limit. setMaxLength stores the limit, installs a LengthFilter
 * and redraws the counter; after that, every edit refreshes the counter through afterTextChanged.
 * The counter stays blank until the first edit or setMaxLength call, and it shows the limit as 0
 * until setMaxLength is called.
 */
package modulebase.ui.view.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text box with a length limit and a "typed/limit" count under it.
 */
public class MaxEditextLayout extends LinearLayout implements TextWatcher {
    private EditText editText;
    private TextView countTv;
    private int maxLength;

    public MaxEditextLayout(Context context) {
        this(context, null);
    }

    public MaxEditextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP);
        editText.setBackgroundColor(0x00000000);
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countTv = new TextView(context);
        countTv.setGravity(Gravity.RIGHT);
        countTv.setTextColor(0xFF999999);
        addView(countTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // setFilters swaps out the box's filters, so the new limit applies to everything typed
        // from now on.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        showCount();
    }

    /**
     * The box's height in lines: at least minLines, at most maxLines.
     */
    public void setLines(int minLines, int maxLines) {
        editText.setMinLines(minLines);
        editText.setMaxLines(maxLines);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    private void showCount() {
        // Counts characters against the stored limit, so 12 characters with a limit of 200 read
        // "12/200".
        countTv.setText(editText.length() + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every change, including setText, so the counter also follows text set in
        // code.
        showCount();
    }
}
