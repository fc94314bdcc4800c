/*
 * Binds inpatient records to list rows: admission time, discharge time, a hospitalization type
 * label, the ward name with a trailing colon, the bed number with a bed suffix, and a coloured
 * tag. Rows are reused through a holder kept in the view tag.
 */
package mhos.ui.adapter.hospitalized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.net.res.hospitalized.Hzzyxx;

import mhos.R;

/**
 * Description: 住院档案
 */
public class HospitalizedRecordAdapter extends AbstractBaseAdapter<Hzzyxx> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_record_item, null);
            holder = new RecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        Hzzyxx info = list.get(position);
        holder.inTimeTv.setText(info.begintime);
        holder.outTimeTv.setText(info.endtime);
        // Both the type label and the tag colour come from Hzzyxx, so one record's type drives the
        // text and the colour together.
        holder.hosTypeTv.setText(info.getHosTypeString());
        holder.patDeptTv.setText(info.wardname + "：");
        holder.bedNumberTv.setText(info.bedid + "床");
        // The value goes straight to setBackgroundColor, so getHosTypeTag must yield a packed ARGB
        // colour, not a color resource id.
        holder.tagView.setBackgroundColor(info.getHosTypeTag());
        return convertView;
    }

    class RecordHolder {
        TextView inTimeTv;
        TextView outTimeTv;
        TextView hosTypeTv;
        TextView patDeptTv;
        TextView bedNumberTv;
        View tagView;

        RecordHolder(View view) {
            inTimeTv = view.findViewById(R.id.in_hostime_tv);
            outTimeTv = view.findViewById(R.id.out_hostime_tv);
            hosTypeTv = view.findViewById(R.id.hos_type_tv);
            patDeptTv = view.findViewById(R.id.pat_dept_tv);
            bedNumberTv = view.findViewById(R.id.bed_number_tv);
            tagView = view.findViewById(R.id.tag_view);
        }
    }
}
