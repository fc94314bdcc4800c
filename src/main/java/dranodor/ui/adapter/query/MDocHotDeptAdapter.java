package dranodor.ui.adapter.query;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.dept.DeptBriefRes;
import modulebase.util.image.ImageLoader;

import dranodor.R;

/**
 * 找医生：热门科室 (每行 4 个).
 */
public class MDocHotDeptAdapter extends AbstractRecyclerAdapter<DeptBriefRes, MDocHotDeptAdapter.DeptHolder> {
    private Context context;
    private OnHotDeptListener onHotDeptListener;

    public MDocHotDeptAdapter(Context context, OnHotDeptListener onHotDeptListener) {
        this.context = context;
        this.onHotDeptListener = onHotDeptListener;
    }

    public void setOnHotDeptListener(OnHotDeptListener onHotDeptListener) {
        this.onHotDeptListener = onHotDeptListener;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(context, 4);
    }

    @Override
    protected DeptHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_home_dept, parent, false);
        return new DeptHolder(view);
    }

    @Override
    protected void onCreateData(DeptHolder holder, int position) {
        DeptBriefRes dept = list.get(position);
        ImageLoader.loadImage(context, dept.deptIcon, R.drawable.default_dept_image, holder.deptIv);
        holder.deptNameTv.setText(dept.deptName);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        if (onHotDeptListener != null) {
            onHotDeptListener.onClickHotDept(list.get(position), position);
        }
    }

    class DeptHolder extends BaseHolder {
        private ImageView deptIv;
        private TextView deptNameTv;

        DeptHolder(View view) {
            super(view);
            deptIv = (ImageView) view.findViewById(R.id.dept_iv);
            deptNameTv = (TextView) view.findViewById(R.id.dept_name_tv);
        }
    }

    public interface OnHotDeptListener {
        void onClickHotDept(DeptBriefRes data, int position);
    }
}
