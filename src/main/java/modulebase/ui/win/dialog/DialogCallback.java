package modulebase.ui.win.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the app's dialogs: a themed Dialog that reports its buttons to a Callback.
 */
public class DialogCallback extends Dialog implements View.OnClickListener {
    protected Callback onDialogBackListener;

    public DialogCallback(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnDialogBackListener(Callback onDialogBackListener) {
        this.onDialogBackListener = onDialogBackListener;
    }

    /**
     * Hands a button press to the listener.
     *
     * @param button 1: left, 2: right
     */
    protected void onDialogBack(int dialogId, int button, String... data) {
        if (onDialogBackListener != null) {
            onDialogBackListener.onDialogBack(dialogId, button, data);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public interface Callback {
        /**
         * @param dialogId which dialog
         * @param button   1: left button, 2: right button
         * @param data     what the dialog collected
         */
        void onDialogBack(int dialogId, int button, String... data);
    }
}
