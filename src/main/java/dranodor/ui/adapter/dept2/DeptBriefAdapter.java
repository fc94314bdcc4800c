/*
 * Binds a list of DeptBriefRes rows to a reusable item layout that shows each department name. One
 * chosen row is highlighted with blue text, a lighter background and a blue side block, and all
 * other rows get grey styling.
 */
package dranodor.ui.adapter.dept2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import modulebase.net.res.dept.DeptBriefRes;

import dranodor.R;

/**
 * 描述: 科室列表适配器
 */
public class DeptBriefAdapter extends AbstractBaseAdapter<DeptBriefRes> {
    /**
     * -1 matches no row because list positions start at 0, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;//默认选中项

    /**
     * Redraws every row so the old and new selection both restyle; passing null throws
     * NullPointerException when the Integer is unboxed.
     */
    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DeptBriefHolder holder;
        if (convertView == null) {
            holder = new DeptBriefHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option_condition, null);
            holder.deptText = (TextView) convertView.findViewById(R.id.dept_tv);
            holder.selectView = convertView.findViewById(R.id.select_view);
            convertView.setTag(holder);
        } else {
            holder = (DeptBriefHolder) convertView.getTag();
        }
        DeptBriefRes data = list.get(position);

        //设置标签名称
        holder.deptText.setText(data.deptName);
        // Both branches set text color, background and block color, because a recycled convertView
        // still carries the styling of the row it last showed.
        if (selectedPosition == position) {
            holder.deptText.setTextColor(0xff3B9DFF);//设置选中字体颜色
            holder.deptText.setBackgroundColor(0xfffafafa);//设置选中背景大色块颜色
            holder.selectView.setBackgroundColor(0xff3B9DFF);//色块颜色 蓝色
            holder.selectView.setVisibility(View.VISIBLE);

        } else {
            holder.deptText.setTextColor(0xff333333);//设置未选中字体颜色
            holder.deptText.setBackgroundColor(0xfff0f0f0);//设置未选中背景大色块颜色
            holder.selectView.setBackgroundColor(0xfff1f1f1);//色块颜色
            holder.selectView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class DeptBriefHolder {
        View selectView;
        TextView deptText;//标签
    }
}
