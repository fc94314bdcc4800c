/*
 * Holds a digits-only code box as the row's first child and passes every text change to an
 * OnCodeChangeListener when one is set. The box is inserted at index 0, so any
 * VerificationCodeView declared inside this layout sits after it in the row. setCountDown finds
 * that view by a depth-first search of the children and hands the seconds on. When no such view
 * exists, it does nothing.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Box for a typed SMS code, beside the VerificationCodeView that it holds (if any).
 */
public class CodeEditLayout extends LinearLayout implements TextWatcher {
    private EditText codeEt;
    private OnCodeChangeListener onCodeChangeListener;

    public CodeEditLayout(Context context) {
        this(context, null);
    }

    public CodeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        codeEt = new EditText(context);
        codeEt.setHint("请输入验证码");
        codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the code at six characters, for typed and pasted text alike.
        codeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEt.addTextChangedListener(this);
        // Index 0 puts the box before children from the layout file, and width 0 with weight 1
        // lets it take whatever width those children leave.
        addView(codeEt, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getCode() {
        return codeEt.getText().toString();
    }

    public void setOnCodeChangListener(OnCodeChangeListener onCodeChangeListener) {
        this.onCodeChangeListener = onCodeChangeListener;
    }

    /**
     * The seconds that the VerificationCodeView inside this layout counts down.
     */
    public void setCountDown(int seconds) {
        VerificationCodeView codeView = findCodeView(this);
        if (codeView != null) {
            codeView.setCountDown(seconds);
        }
    }

    /**
     * Depth-first search that returns the first VerificationCodeView in child order. It goes into
     * a nested group before moving to the next sibling, and returns null when none is found.
     */
    private VerificationCodeView findCodeView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VerificationCodeView) {
                return (VerificationCodeView) child;
            }
            if (child instanceof ViewGroup) {
                VerificationCodeView found = findCodeView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changes made before a listener is set are not reported, and text set in code fires this
        // too.
        if (onCodeChangeListener != null) {
            onCodeChangeListener.onCodeChanged(s.toString());
        }
    }

    public interface OnCodeChangeListener {
        void onCodeChanged(String code);
    }
}
