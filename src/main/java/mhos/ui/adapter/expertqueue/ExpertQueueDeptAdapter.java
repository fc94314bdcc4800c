/*
 * Lists minor departments for the expert queue screen and marks one as selected by showing that
 * row's background layout.
 */
package mhos.ui.adapter.expertqueue;

import android.content.Context;
import android.view.View;

import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.adapter.ModuleAdapter;

import mhos.R;

public class ExpertQueueDeptAdapter extends ModuleAdapter<DeptsMinorRes> {
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ExpertQueueDeptAdapter(Context context) {
        super(context, R.layout.hos_item_expert_queues_dept);
    }

    @Override
    public void bindItem(ModuleHolder holder, DeptsMinorRes item, int position) {
        if (selectedPosition == position) {
            holder.setVisibility(R.id.dept_bg_ll, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.dept_bg_ll, View.GONE);
        }
        holder.setText(R.id.dept_name_tv, item.deptName);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is used because both the old and the new selected rows must rebind.
        notifyDataSetChanged();
    }
}
