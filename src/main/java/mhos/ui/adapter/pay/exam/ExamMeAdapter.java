/*
 * Lists the user's exam records, one row each, showing the item name, type, patient name and
 * creation time as a date. Rows are inflated from the activity passed in and recycled through a
 * holder stored in the view's tag.
 */
package mhos.ui.adapter.pay.exam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.R;
import mhos.net.res.exa.ExamDataRes;
import mhos.ui.activity.examine.ExasMeActivity;

/**
 * 我的检查 / 我的检验
 */
public class ExamMeAdapter extends AbstractBaseAdapter<ExamDataRes> {
    /**
     * Used only as the context for inflating rows.
     */
    private ExasMeActivity activity;

    public ExamMeAdapter(ExasMeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A new holder is made only when a row is inflated; reused rows take theirs from the tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.hos_item_exam_me, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamDataRes res = list.get(position);
        holder.prjTv.setText(res.inspectionItemName);
        holder.typeTv.setText(res.inspectionTypeName);
        holder.patTv.setText(res.commpatName);
        // The raw createTime is formatted with the date pattern rather than shown as stored.
        holder.dateTv.setText(DateUtil.format(res.createTime, DateUtil.FORMAT_DATE));
        return convertView;
    }

    class ViewHolder {
        TextView prjTv;
        TextView typeTv;
        TextView patTv;
        TextView dateTv;

        ViewHolder(View view) {
            prjTv = view.findViewById(R.id.exa_prj_tv);
            typeTv = view.findViewById(R.id.exa_type_tv);
            patTv = view.findViewById(R.id.pat_name_tv);
            dateTv = view.findViewById(R.id.billing_date_tv);
        }
    }
}
