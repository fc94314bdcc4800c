/*
 * Binds each IllPatRes to the patient row layout, reusing convert views. A row whose id is empty
 * shows only the name with blank details; every other row shows gender, age with "岁" and the
 * record-number info.
 */
package mpatcard.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;

/**
 * 就诊人列表：姓名，性别 年龄 病案号；没有id的是"添加新的就诊人"
 */
public class IllPatAdapter extends AbstractBaseAdapter<IllPatRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpatcard_item_pat, parent, false);
        }
        IllPatRes pat = getItem(position);
        TextView nameTv = (TextView) convertView.findViewById(R.id.pat_name_tv);
        TextView infoTv = (TextView) convertView.findViewById(R.id.pat_info_tv);
        nameTv.setText(pat.commpatName);
        if (TextUtils.isEmpty(pat.id)) {
            // The blank is set explicitly because a recycled view may still hold another patient's
            // details.
            infoTv.setText("");
        } else {
            infoTv.setText(pat.getPatGender() + " " + pat.getPatAge() + "岁 " + pat.getILlNumberInfo());
        }
        return convertView;
    }
}
