package modulebase.ui.win.popup;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of a doctor search condition. Type 1: the consult type (its list depends on the
 * doctor type), 2: the sort order, 3: an illness of the department. The pick reports the type,
 * the text and the value (the position in the list).
 */
public class ConsultTypePopup extends OptionsPopup {
    private static final String[][] CONSULT_TYPES = {
            {"全部", "图文问诊", "视频问诊", "护理服务", "开处方", "续方"},
            {"全部", "护理服务", "图文问诊", "视频问诊"},
            {"全部", "图文问诊", "视频问诊", "续方"}};
    private static final String[] ORDERS = {"综合排序", "评分最高", "问诊量最多", "职称最高"};
    private List<String> illnessList = new ArrayList<String>();
    private OnConsultPickListener listener;
    private int type;
    private String[] names = new String[0];

    public ConsultTypePopup(Activity activity) {
        super(activity);
    }

    public void setListener(OnConsultPickListener listener) {
        this.listener = listener;
    }

    public void setIllnessList(List<String> illnessList) {
        this.illnessList = illnessList == null ? new ArrayList<String>() : illnessList;
    }

    /**
     * @param type    1 consult type, 2 sort order, 3 illness
     * @param docType 0 doctor, 1 nurse, 2 other (picks the consult types)
     */
    public void setType(int type, int docType) {
        this.type = type;
        if (type == 1) {
            names = CONSULT_TYPES[docType >= 0 && docType < CONSULT_TYPES.length ? docType : 0];
        } else if (type == 2) {
            names = ORDERS;
        } else {
            names = illnessList.toArray(new String[illnessList.size()]);
        }
        setOptions(names, -1);
    }

    @Override
    protected void onOption(int index) {
        if (listener != null) {
            listener.onConsultPicked(type, names[index], index);
        }
    }

    public interface OnConsultPickListener {
        void onConsultPicked(int type, String text, int value);
    }
}
