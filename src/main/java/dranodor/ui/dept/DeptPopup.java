/*
 * Full-screen two-level department picker: a parent list of DeptBriefRes and a child list holding
 * the selected parent's DeptsMinorRes. setData fills the parent list and preselects the parent and
 * child that match a given code. Tapping a parent either shows its children or, when it has none,
 * reports the parent itself; tapping a child reports that child. Choices go to the
 * OnDeptSelectListener set with setListener. The popup closes after each child choice, after a
 * parent with no children, or on a tap on the background.
 */
package dranodor.ui.dept;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.dept.DeptBriefRes;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.win.popup.BasePopup;

import dranodor.R;
import dranodor.ui.adapter.dept2.DeptBriefAdapter;
import dranodor.ui.adapter.dept2.DeptMinorAdapter;

public class DeptPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView parentList, childList;
    private DeptBriefAdapter parentAdapter;
    private DeptMinorAdapter childAdapter;
    private OnDeptSelectListener listener;

    /**
     * Holds the code passed to setData, even when no child matches it.
     */
    public String selectedCode;

    public DeptPopup(Activity context) {
        super(context, false);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.popup_view_option_dept);

        parentList = (ListView) findViewById(R.id.dept_lv);
        childList = (ListView) findViewById(R.id.dept_item_lv);
        parentAdapter = new DeptBriefAdapter();
        childAdapter = new DeptMinorAdapter();
        parentList.setAdapter(parentAdapter);
        childList.setAdapter(childAdapter);

        parentList.setOnItemClickListener(this);
        childList.setOnItemClickListener(this);

        backgroundView.setOnClickListener(this);
    }

    @Override
    protected void initSize() {
        // -1 is the value of MATCH_PARENT, used here for both dimensions.
        setWidth(-1);
        setHeight(-1);
    }

    /**
     * 设置数据
     *
     * @param list 父列表
     * @param code 选择的科室code或id
     */
    public void setData(List<DeptBriefRes> list, String code) {
        if (list == null) {
            return;
        }
        selectedCode = code;
        parentAdapter.setData(list);
        // The code is compared with both deptCode and id of each child, and the first match
        // selects its parent and that child; e.g. a match at parent 2, child 1 selects those two
        // rows and returns.
        if (!TextUtils.isEmpty(selectedCode)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).subDeptList == null) {
                    continue;
                }
                for (int j = 0; j < list.get(i).subDeptList.size(); j++) {
                    if (code.equals(list.get(i).subDeptList.get(j).deptCode)) {
                        parentAdapter.setSelectedPosition(i);
                        setChildren(list.get(i).subDeptList, j);
                        return;
                    } else if (code.equals(list.get(i).subDeptList.get(j).id)) {
                        parentAdapter.setSelectedPosition(i);
                        setChildren(list.get(i).subDeptList, j);
                        return;
                    }
                }
            }
        }
        // With no match, an empty list leaves no child rows; otherwise the first parent is
        // selected, with its children shown and none of them selected.
        if (list.isEmpty()) {
            setChildren(null, -1);
            return;
        }
        parentAdapter.setSelectedPosition(0);
        setChildren(list.get(0).subDeptList, -1);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.dept_lv) {
            DeptBriefRes brief = parentAdapter.getItem(position);
            List<DeptsMinorRes> minorList = brief.subDeptList;
            // An empty child list is treated like a missing one, so such a parent is picked
            // directly.
            if (minorList != null && minorList.size() == 0) {
                minorList = null;
            }
            if (minorList == null && listener != null) {
                // The parent is wrapped as a DeptsMinorRes carrying its name and, as id, its
                // deptCode; isParent is true for every parent row except the first.
                DeptsMinorRes dept = new DeptsMinorRes();
                dept.deptName = brief.deptName;
                dept.id = brief.deptCode;
                listener.onSelected(dept, position != 0);

                setChildren(new ArrayList<DeptsMinorRes>(), -1);
                parentAdapter.setSelectedPosition(position);
            }
            // A parent without children closes the popup even when no listener is set; one with
            // children stays open and shows them with none selected.
            if (minorList == null) {
                dismiss();
            } else {
                setChildren(minorList, -1);
                parentAdapter.setSelectedPosition(position);
            }
        }
        if (parent.getId() == R.id.dept_item_lv) {
            if (listener != null) {
                listener.onSelected(childAdapter.getItem(position),false);
            }
            childAdapter.setSelectedPosition(position);
            dismiss();
        }
    }

    private void setChildren(List<DeptsMinorRes> list, int position) {
        // Null becomes an empty list so the child adapter always receives a list; -1 is the
        // position passed when no child is chosen.
        if (list == null) {
            list = new ArrayList<>();
        }
        childAdapter.setData(list);
        childAdapter.setSelectedPosition(position);
    }

    public void setListener(OnDeptSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
    }

    public interface OnDeptSelectListener {
        void onSelected(DeptsMinorRes dept, boolean isParent);
    }
}
