/*
 * Binds medical record entries to list rows, showing patient, doctor, diagnosis and visit date.
 * Rows reuse a ViewHolder stored in the row's tag. A tap on a row's details text goes through
 * onChildClick, which opens the record details screen with the record's URL.
 */
package mmine.ui.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.record.MedicalRecordDetailsRes;

import modulebase.ui.activity.AppApplication;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

public class MedicalRecordAdapter extends AbstractBaseAdapter<MedicalRecordDetailsRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The holder is stored in the tag so that recycled rows
            // skip the findViewById lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmine_item_record_ill, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MedicalRecordDetailsRes items = list.get(position);
        // The gender code is turned into a display name by GenderUtil, and the parts are joined
        // with double spaces.
        String text = "就诊人：  " + items.compatName + "  " + GenderUtil.getGenderName(items.compatGender) + "  " + items.compatAge;
        holder.patMsgTv.setText(text);

        text = "就诊医生：  " + items.docName + "  " + items.deptName;
        holder.docNameTv.setText(text);

        text = "诊断：  " + items.diagnosisName;
        holder.illNameTv.setText(text);

        // outpatientTime is formatted as date only, without the time.
        text = DateUtil.format(items.outpatientTime, DateUtil.FORMAT_DATE);
        holder.illTimeTv.setText("时间：" + text);

        // A new listener with the current position is set on every bind, so a recycled row never
        // reports the position of the item it showed before.
        holder.illDetailsTv.setOnClickListener(new ChildClickListener(position));
        // The spacer only shows under the last row. With 5 items, only position 4 shows it.
        holder.spaceView.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    protected void onChildClick(int position, int viewId) {
        if (viewId == R.id.ill_details_tv) {
            MedicalRecordDetailsRes items = list.get(position);
            // Opens the details screen by its registered name, passing "2" and the record's
            // medicalNetUrl as string arguments.
            ActivityRouter.startActivity(AppApplication.instance.getActivityClass("MMineConRecordDetailsActivity"),
                    new String[]{"2", items.medicalNetUrl});
        }
    }

    class ViewHolder {
        private TextView patMsgTv, docNameTv, illNameTv, illTimeTv, illDetailsTv;
        private View spaceView;

        ViewHolder(View view) {
            patMsgTv = view.findViewById(R.id.pat_msg_tv);
            docNameTv = view.findViewById(R.id.doc_name_tv);
            illNameTv = view.findViewById(R.id.ill_name_tv);
            illTimeTv = view.findViewById(R.id.ill_time_tv);
            illDetailsTv = view.findViewById(R.id.ill_details_tv);
            spaceView = view.findViewById(R.id.space);
        }
    }
}
