/*
 * Shows sub-department names from a DeptsMinorRes list, coloring the selected row's text blue and
 * the rest dark grey.
 */
package dranodor.ui.adapter.dept2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import modulebase.net.res.dept.DeptsMinorRes;

import dranodor.R;

/**
 * 描述: 子科室列表适配器
 */
public class DeptMinorAdapter extends AbstractBaseAdapter<DeptsMinorRes> {

    /**
     * Starts at the int default 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition;//默认选中项

    /**
     * Stores the new index and redraws all rows; a null argument fails on unboxing.
     */
    public void setSelectedPosition(Integer position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DeptMinorHolder holder;
        if (convertView == null) {
            holder = new DeptMinorHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option_condition, null);
            holder.deptText = (TextView) convertView.findViewById(R.id.dept_tv);
            convertView.setTag(holder);
        } else {
            holder = (DeptMinorHolder) convertView.getTag();
        }
        DeptsMinorRes data = list.get(position);
        holder.deptText.setText(data.deptName);
        // The unselected color must also be set here, since a reused row may still hold the blue
        // text from an earlier position.
        if (selectedPosition == position) {
            holder.deptText.setTextColor(0xff3B9DFF);//设置选中字体颜色
        } else {
            holder.deptText.setTextColor(0xff333333);//设置未选中字体颜色
        }
        return convertView;
    }

    class DeptMinorHolder {
        TextView deptText;//标签
    }
}
