/*
 * Shows a plain list of departments using the same item layout as the complication list, with its
 * title and checkbox always hidden. A row click reaches onChildClick, which opens
 * HospitalGuideDeptsActivity with the first two characters of the department's stdDeptId.
 * Non-standard departments always open it. Standard ones open it only when a listener is set and
 * stdDeptId is not empty.
 */
package mhos.ui.adapter.guide;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.R;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;

import modulebase.util.other.ActivityRouter;

public class HospitalDeptAdapter extends AbstractBaseAdapter<SymptomDeptRes> {
    private DeptListener listener;

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        DeptViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_guide_complication, null);
            viewHolder = new DeptViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DeptViewHolder) view.getTag();
        }
        // The shared layout holds a section title and a checkbox that this list never uses, so
        // both are hidden on every bind.
        viewHolder.titleView.setVisibility(View.GONE);
        viewHolder.checkBox.setVisibility(View.GONE);

        SymptomDeptRes dept = list.get(position);
        String  hospitalName= "";
        if(!TextUtils.isEmpty(dept.yymc)){
            hospitalName=dept.yymc;
        }
        viewHolder.deptNameView.setText(dept.deptName);
        // The handler is built with this row's position, so onChildClick gets the index it needs
        // to read the row from list.
        viewHolder.containerLayout.setOnClickListener(new ChildClickListener(position));

        return view;
    }

    @Override
    protected void onChildClick(int position, int viewId) {
        SymptomDeptRes dept = list.get(position);
        // This branch does no emptiness check, so stdDeptId must have at least two characters
        // here.
        if (!dept.isNormDept()) {
            ActivityRouter.startActivity(HospitalGuideDeptsActivity.class, new String[]{dept.stdDeptId.substring(0, 2)});
            return;
        }

        if (listener == null) {
            return;
        }
        // For standard departments an empty id skips navigation instead of calling substring.
        if(!TextUtils.isEmpty(dept.stdDeptId)){
            ActivityRouter.startActivity(HospitalGuideDeptsActivity.class, new String[]{dept.stdDeptId.substring(0, 2)});
        }
    }

    class DeptViewHolder {
        TextView titleView;
        RelativeLayout containerLayout;
        TextView hospitalNameView;
        TextView deptNameView;
        CheckBox checkBox;

        DeptViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title_tv);
            containerLayout = (RelativeLayout) view.findViewById(R.id.hos_ll);
            hospitalNameView = (TextView) view.findViewById(R.id.hos_name_tv);
            deptNameView = (TextView) view.findViewById(R.id.hos_dept_name_tv);
            checkBox = (CheckBox) view.findViewById(R.id.complication_cb);

        }
    }

    public void setListener(DeptListener listener) {
        this.listener = listener;
    }
}
