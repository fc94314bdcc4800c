/*
 * Lists departments for triage. Each DeptsMinorRes row shows its department name and hospital name
 * yymc, with a divider under every row except the last. setData replaces a null list with an empty
 * one before handing it to the base adapter.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import modulebase.net.res.dept.DeptsMinorRes;

/**
 * 分诊 - 科室
 */
public class GuideDeptAdapter extends AbstractBaseAdapter<DeptsMinorRes> {

    private Context context;

    //选中的index
    private int selectedPosition = -1;

    public GuideDeptAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<DeptsMinorRes> deptsMinorRes) {
        selectedPosition = -1;
        // Turning null into an empty list means the base adapter always receives a list, and an
        // empty one just shows no rows.
        if(deptsMinorRes == null)
            deptsMinorRes = new ArrayList<>();
        super.setData(deptsMinorRes);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GuideDeptViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_guide_dept, null);
            holder = new GuideDeptViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder = (GuideDeptViewHolder) convertView.getTag();
        DeptsMinorRes deptsVo = list.get(position);

        //刷信息
        holder.deptNameTv.setText(deptsVo.getDeptName());
        holder.hosNameTv.setText(deptsVo.yymc);

        //选中刷新
        if(selectedPosition == position)
            holder.deptNameTv.setTextColor(0xFF80ACFF);
        else
            holder.deptNameTv.setTextColor(0xFF333333);

        //线条
        int maxSize = list.size();
        // The divider is hidden only on the last row. With 3 rows, positions 0 and 1 show it and
        // position 2 hides it, since 2+1 equals 3. It is set on every bind, so recycled views
        // don't keep the previous value.
        int lineInt = View.VISIBLE;
        if(position+1 == maxSize)
            lineInt = View.GONE;
        holder.lineView.setVisibility(lineInt);

        return convertView;
    }

    class GuideDeptViewHolder {
        TextView deptNameTv;
        TextView hosNameTv;
        View lineView;

        GuideDeptViewHolder(View convertView) {
            deptNameTv = (TextView) convertView.findViewById(R.id.dept_name_tv);
            lineView = convertView.findViewById(R.id.line_view);
            hosNameTv = (TextView) convertView.findViewById(R.id.hos_name_tv);
        }
    }

}
