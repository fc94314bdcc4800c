/*
 * Shows each certificate's cardName as an option and hands the chosen bean to the listener.
 * setData must run before showing, since it builds the options and keeps the list that onOption
 * indexes into.
 */
package modulebase.ui.win.popup;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.bean.MCertificateBean;

/**
 * Picks a certificate type from the list that setData gives.
 */
public class CertificatePopup extends OptionsPopup {
    /**
     * Kept so a picked position maps back to its bean, because the options are built from this
     * list in the same order.
     */
    private List<MCertificateBean> list = new ArrayList<MCertificateBean>();
    private OnCertificateListener onCertificateListener;

    public CertificatePopup(Activity activity) {
        super(activity);
    }

    public void setOnCertificateListener(OnCertificateListener onCertificateListener) {
        this.onCertificateListener = onCertificateListener;
    }

    /**
     * @param selectedType the cardType shown as selected
     */
    public void setData(List<MCertificateBean> data, String selectedType) {
        // Null data gives an empty list, so only the cancel line shows.
        list = data == null ? new ArrayList<MCertificateBean>() : data;
        String[] names = new String[list.size()];
        int selected = -1;
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).cardName;
            if (TextUtils.equals(list.get(i).cardType, selectedType)) {
                // With several matches the last one wins; with none, -1 stays and nothing is
                // highlighted.
                selected = i;
            }
        }
        setOptions(names, selected);
    }

    @Override
    protected void onOption(int index) {
        if (onCertificateListener != null) {
            onCertificateListener.onCertificateType(list.get(index));
        }
    }

    public interface OnCertificateListener {
        void onCertificateType(MCertificateBean certificateBean);
    }
}
