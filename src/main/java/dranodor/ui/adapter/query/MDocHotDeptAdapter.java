/*
 * Reuses MDocDeptAdapter's rows, supplies a 4-column grid layout manager, and replaces the row tap
 * with a callback that passes the department and its position. When the listener is null, taps do
 * nothing.
 */
package dranodor.ui.adapter.query;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import modulebase.net.res.dept.DeptBriefRes;

import dranodor.ui.adapter.dept.MDocDeptAdapter;

/**
 * 找医生：热门科室 (每行 4 个). The rows are MDocDeptAdapter's; a tap filters the doctors through
 * the listener instead of opening the department.
 */
public class MDocHotDeptAdapter extends MDocDeptAdapter {
    private Context context;
    private OnHotDeptListener onHotDeptListener;

    public MDocHotDeptAdapter(Context context, OnHotDeptListener onHotDeptListener) {
        super(context);
        this.context = context;
        this.onHotDeptListener = onHotDeptListener;
    }

    public void setOnHotDeptListener(OnHotDeptListener onHotDeptListener) {
        this.onHotDeptListener = onHotDeptListener;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // Builds a new GridLayoutManager on each call, with 4 spans per row.
        return new GridLayoutManager(context, 4);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // super is not called, so the parent's own tap handling never runs; with no listener, taps
        // are ignored.
        if (onHotDeptListener != null) {
            onHotDeptListener.onClickHotDept(list.get(position), position);
        }
    }

    public interface OnHotDeptListener {
        void onClickHotDept(DeptBriefRes data, int position);
    }
}
