/*
 * Shows a department's schedule as an expandable list, with one group per scheme entry and the
 * bookable time slots as children. The host passes the list to setSchemes. onInitData then moves
 * the entry for this page's department to the front and expands every group. Tapping a child
 * checks the slot's state and passes the slot to the hosting HosRegisterDocActivity. The page must
 * therefore live inside that activity.
 */
package mhos.ui.registered.pages;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.adapter.registered.SchemeExpandableAdapter;

import modulebase.util.other.ToastUtil;
import modulebase.ui.pages.MBaseViewPage;

/**
 * Describe:排班分组列表
 */
public class ExpandableDocPage extends MBaseViewPage implements ExpandableListView.OnChildClickListener {

    // UI
    ExpandableListView listView;
    // util
    private SchemeExpandableAdapter adapter;
    private String deptId;
    // data
    private List<GhHisSchemeVo> schemes;

    public ExpandableDocPage(Context context, String deptId) {
        super(context);
        // The list starts empty so onInitData can run before setSchemes without a null list.
        if (schemes == null) schemes = new ArrayList<>();
        this.deptId = deptId;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.hos_pager_docs_numbers);
        listView = (ExpandableListView) findViewById(R.id.expandable_view);
        adapter = new SchemeExpandableAdapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
    }

    /**
     * The adapter is given the list twice, once inside onInitData and once here, so the empty case
     * still reaches the adapter. With data the hint is hidden. With none the list is hidden and
     * only the hint text set by onInitData shows.
     */
    public void setSchemes(List<GhHisSchemeVo> list) {
        this.schemes = list;
        onInitData();
        adapter.setSchemes(schemes);
        if (schemes != null && schemes.size() > 0)
            findViewById(R.id.hint_tv).setVisibility(View.GONE);
        else listView.setVisibility(View.GONE);
    }

    @Override
    public void onInitData() {
        // Returns before reordering or expanding, so an empty or null schedule leaves the groups
        // untouched.
        if (schemes == null || schemes.size() == 0) {
            ((TextView) findViewById(R.id.hint_tv)).setText("暂无排班信息");
            return;
        }
        // 当前科室放在第一个
        int size = schemes.size();
        // Only the first entry whose ksid matches deptId is moved. For example, [A, B, C] with B
        // matching becomes [B, A, C]. The break stops the loop before it runs over the changed
        // list.
        for (int i = 0; i < size; i++) {
            GhHisSchemeVo schemeVo = schemes.get(i);
            if (schemeVo.ksid.equals(deptId)) {
                schemes.remove(i);
                schemes.add(0, schemeVo);
                break;
            }
        }
        adapter.setSchemes(schemes);
        // 默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++)
            listView.expandGroup(i);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view,
                                int groupPosition, int childPosition, long id) {
        // The cast assumes the adapter's children are WsScheme objects.
        WsScheme wsScheme = (WsScheme) adapter.getChild(groupPosition, childPosition);
        // Only state "0" counts as bookable; any other state, null included, gets the toast.
        // Returning true in both branches marks the click as handled.
        if (!"0".equals(wsScheme.getSchstate())) {
            ToastUtil.showToast("该时段的号源不可预约");
            return true;
        }
        ((HosRegisterDocActivity) context).optionTimeReq(wsScheme);
        return true;
    }
}
