/*
 * Inflates the hint layout and keeps its title, message, the two button texts and the divider
 * between them. The setters fill or restyle those views, and setContent sets title, message and
 * both button labels in one call. Both buttons share onClick, which closes the dialog and then
 * reports dialog id 0. It passes button 1 when the left view was pressed and 2 otherwise, so a
 * lone right button reports 2.
 */
package modulebase.ui.win.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import res.R;

/**
 * Message dialog with a title, a message and one or two buttons. A button press closes the
 * dialog and reports button 1 (left) or 2 (right, or the single button).
 */
public class HintDialog extends DialogCallback {
    private TextView titleTv;
    private TextView msgTv;
    private TextView leftTv;
    private TextView rightTv;
    private View btnLineView;

    public HintDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.mbase_dialog_hint);
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        leftTv = (TextView) findViewById(R.id.dialog_left_tv);
        rightTv = (TextView) findViewById(R.id.dialog_right_tv);
        btnLineView = findViewById(R.id.dialog_btn_line);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    public void setMsg(String msg) {
        msgTv.setText(msg);
    }

    public void setMsg(String title, String msg) {
        // Goes through the overridden setTitle below, so an empty title hides the title line.
        setTitle(title);
        setMsg(msg);
    }

    public void setContent(String title, String msg, String leftBtn, String rightBtn) {
        setMsg(title, msg);
        setBtnsText(leftBtn, rightBtn);
    }

    /**
     * An empty title hides the title line.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
        // TextUtils.isEmpty treats null as empty, so a null title hides the line too.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setBtnsText(String leftBtn, String rightBtn) {
        leftTv.setText(leftBtn);
        rightTv.setText(rightBtn);
    }

    /**
     * true: only the right-hand button shows.
     */
    public void setSingleBtn(boolean isSingle) {
        // The divider hides with the left button, so a lone right button has no line beside it.
        leftTv.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        btnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    public void setSingleBtnText(String text) {
        // Hides the left button before labelling the right one, which then stands alone.
        setSingleBtn(true);
        rightTv.setText(text);
    }

    public void setBtnsColor(int leftColor, int rightColor) {
        leftTv.setTextColor(leftColor);
        rightTv.setTextColor(rightColor);
    }

    public void setMsgGravity(int gravity) {
        msgTv.setGravity(gravity);
    }

    public void setMsgColor(int color) {
        msgTv.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog first, so the listener runs after it is dismissed.
        dismiss();
        // The dialog id is 0 for every HintDialog, so the id alone does not tell two of them
        // apart.
        onDialogBack(0, v.getId() == R.id.dialog_left_tv ? 1 : 2);
    }
}
