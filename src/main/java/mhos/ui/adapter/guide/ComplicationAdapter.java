/*
 * Shows one list with two sections: recommended departments first, then symptom details the user
 * can tick. getCount adds the two list sizes, and bindView splits a row index at depts.size() to
 * choose the section, reusing one item layout for both. Tapping a department row opens
 * HospitalGuideDeptsActivity with the first two characters of its stdDeptId. Ticking a detail adds
 * its id as a string to the public checkedIds, which callers can read to see the current
 * selection.
 */
package mhos.ui.adapter.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;

import modulebase.util.other.ActivityRouter;

public class ComplicationAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount works before any data is set.
     */
    private List<SymptomDetailsRes> details = new ArrayList<>();
    private List<SymptomDeptRes> depts = new ArrayList<>();
    private DeptListener listener;
    /**
     * Holds detail ids as strings. Each tick adds one entry and each untick removes one, so a row
     * stays checked when its view is reused.
     */
    public  ArrayList<String>checkedIds=new ArrayList<>();

    /**
     * Unlike setDetails, this does not call notifyDataSetChanged. New departments show at the next
     * refresh, such as the one setDetails triggers, so calling setDepts before setDetails shows
     * both at once.
     */
    public void setDepts(List<SymptomDeptRes> depts) {
        if (depts == null) {
            return;
        }

        this.depts = depts;
    }

    public void setDetails(List<SymptomDetailsRes> details) {
        // A null list keeps the current details but still refreshes the list.
        if (details == null) {
            notifyDataSetChanged();
            return;
        }

        this.details = details;
        notifyDataSetChanged();
    }

    public int getDeptCount(){
        return depts.size();
    }

    @Override
    public int getCount() {
        // Department rows come first. Example: 2 depts and 3 details give 5 rows; rows 0–1 are
        // departments and rows 2–4 are details.
        return details.size() + depts.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ComplicationViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_guide_complication, null);
            viewHolder = new ComplicationViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ComplicationViewHolder) view.getTag();
        }

        bindView(viewHolder, i);

        return view;
    }

    private void bindView(ComplicationViewHolder viewHolder, int i) {
        // Reused views may still show the title from an earlier row, so the title is hidden first
        // and shown again only on each section's first row.
        viewHolder.titleView.setVisibility(View.GONE);

        // The second check means a header only appears when the department list is not empty.
        if (i == 0 && i < depts.size()) {
            viewHolder.titleView.setText("推荐科室");
            viewHolder.titleView.setVisibility(View.VISIBLE);
        }

        if (i < depts.size()) {
            SymptomDeptRes dept = depts.get(i);

            viewHolder.deptNameView.setText(dept.deptName);
            viewHolder.containerLayout.setVisibility(View.VISIBLE);
            viewHolder.containerLayout.setOnClickListener(new DeptClickListener(i));

            viewHolder.checkBox.setVisibility(View.GONE);

        } else {
            // Converts the row index into a details index; with 2 depts, row 2 becomes detail 0
            // and gets the section title.
            int position = i - depts.size();
            if (position == 0 && position < details.size()) {
                viewHolder.titleView.setText("您是否有以下症状或者条件");
                viewHolder.titleView.setVisibility(View.VISIBLE);
            }

            if (position < details.size()) {
                SymptomDetailsRes detailsRes = details.get(position);

                // The id is turned into a string so it can be compared with the strings in
                // checkedIds.
                String assId=detailsRes.id+"";
                // 复用的视图可能带着上一条的监听，先移除以免改动其他条目的选中状态
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(isChecked(assId));
                viewHolder.checkBox.setText(detailsRes.description);
                viewHolder.checkBox.setOnCheckedChangeListener(new DetailCheckListener(assId));
                viewHolder.containerLayout.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);

            }
        }
    }
    /**
     * Does a linear scan using String.equals, so matching is by value and not by reference.
     */
    private boolean isChecked(String assId){
        for(int i=0;i<checkedIds.size();i++){
            if(checkedIds.get(i).equals(assId)){
                return true;
            }
        }
      return false;
    }
    /**
     * Keeps the row index from bind time and looks up the department only when the row is clicked.
     */
    class DeptClickListener implements View.OnClickListener {
        private int position;

        public DeptClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The department list can be replaced by a shorter one after binding, so a stale index
            // is ignored.
            if (position >= depts.size()) {
   return;
            }

            SymptomDeptRes dept = depts.get(position);
            // A department that is not a standard one opens the activity right away. A standard
            // one opens it only when a listener has been set. In both cases stdDeptId must have at
            // least two characters.
            if (!dept.isNormDept()) {
                ActivityRouter.startActivity(HospitalGuideDeptsActivity.class, new String[]{dept.stdDeptId.substring(0, 2)});
                return;
            }

            if (listener == null) {
                return;
            }
            ActivityRouter.startActivity(HospitalGuideDeptsActivity.class, new String[]{dept.stdDeptId.substring(0, 2)});
        }
    }

    class DetailCheckListener implements CompoundButton.OnCheckedChangeListener {
        private String id;

        public DetailCheckListener(String id) {
            this.id = id;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // List.remove(Object) removes only the first equal entry, matching the single add made
            // for each tick.
            if(checked){
                checkedIds.add(id);
            }else{
                checkedIds.remove(id);
            }
        }
    }

    class ComplicationViewHolder {
        TextView titleView;
        RelativeLayout containerLayout;
        TextView deptNameView;
        CheckBox checkBox;

        ComplicationViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title_tv);
            containerLayout = (RelativeLayout) view.findViewById(R.id.hos_ll);
            deptNameView = (TextView) view.findViewById(R.id.hos_dept_name_tv);
            checkBox = (CheckBox) view.findViewById(R.id.complication_cb);

        }
    }

    public void setListener(DeptListener listener) {
        this.listener = listener;
    }
}
