/*
 * A popup that lists patients with the shared IllPatAdapter, which callers fill through
 * getAdapter. A tap closes the popup first, then reports the patient, its position and whether it
 * is the add row, which is marked by an empty id. Without a listener a tap only closes the popup.
 */
package mpatcard.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.win.popup.BasePopup;
import mpatcard.ui.adapter.IllPatAdapter;

/**
 * 选择就诊人；没有id的一行是"添加新的就诊人"
 */
public class IllPatOptionPopup extends BasePopup {

    private IllPatAdapter adapter;
    private OnOptionListener onOptionListener;

    public IllPatOptionPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.mpatcard_popup_pats);
        ((TextView) findViewById(R.id.popup_title_tv)).setText("选择就诊人");
        adapter = new IllPatAdapter();
        ListView lv = (ListView) findViewById(R.id.popup_lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                IllPatRes pat = adapter.getItem(position);
                if (onOptionListener != null) {
                    // isAdd is true for a null or empty id, as on the placeholder row for adding a
                    // new patient.
                    onOptionListener.onOption(TextUtils.isEmpty(pat.id), pat, position);
                }
            }
        });
    }

    public IllPatAdapter getAdapter() {
        return adapter;
    }

    public void setOnOptionListener(OnOptionListener onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    public interface OnOptionListener {
        /**
         * @param isAdd 选了"添加新的就诊人"
         */
        void onOption(boolean isAdd, IllPatRes pat, int position);
    }
}
