/*
 * Feeds the left-hand department list. Each DeptBriefRes row shows its deptName, and the row at
 * selectedPosition gets a background color that differs from the other rows. setData moves the
 * highlight to the first row whenever a non-empty list arrives. setSelectedPosition moves it on
 * demand and triggers a redraw.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import modulebase.net.res.dept.DeptBriefRes;

/**
 * 科室 - 左侧列表
 */
public class DeptLeftAdapter extends AbstractBaseAdapter<DeptBriefRes> {

    private Context context;

    //选中的index
    private int selectedPosition = -1;

    public DeptLeftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the index without a range check. An index that matches no row simply leaves every row
     * unhighlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<DeptBriefRes> deptsBriefRes) {
        // A null or empty list leaves selectedPosition as it was. Any non-empty list resets it to
        // 0 before the rows are bound.
        if(deptsBriefRes != null && deptsBriefRes.size() > 0)
            selectedPosition = 0;
        super.setData(deptsBriefRes);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DeptLeftViewHolder holder;
        // Row views are recycled. A new row is inflated and its holder stored as the tag only when
        // convertView is null, and in both cases the holder is then read back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_left, null);
            holder = new DeptLeftViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder = (DeptLeftViewHolder) convertView.getTag();
        // Both branches below set the background, so a recycled view never keeps the previous
        // row's highlight.
        DeptBriefRes deptsBriefRes = list.get(position);
        //刷信息
        holder.nameTv.setText(deptsBriefRes.deptName);

        //选中刷新
        if(selectedPosition == position)
            holder.nameTv.setBackgroundColor(0xFFFFffff);
        else
            holder.nameTv.setBackgroundColor(0xFFF0F0F0);
        return convertView;
    }

    class DeptLeftViewHolder {
        TextView nameTv;

        DeptLeftViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.name_tv);
        }
    }

}
