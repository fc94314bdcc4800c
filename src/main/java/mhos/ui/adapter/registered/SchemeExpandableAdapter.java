/*
 * Drives an ExpandableListView of registration schedules. Each GhHisSchemeVo is a group shown by
 * its department name with an expand arrow. Its schemeList holds WsScheme children, each shown as
 * time, fee and booking state. setSchemes swaps the backing list and redraws, and group and child
 * views are reused through holders kept in the view tag. Only state "0" shows the fee and the
 * active colour; any other state hides the fee.
 */
package mhos.ui.adapter.registered;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsScheme;

import mhos.R;

public class SchemeExpandableAdapter extends BaseExpandableListAdapter {
    private List<GhHisSchemeVo> schemes = new ArrayList<>();

    public void setSchemes(List<GhHisSchemeVo> schemes) {
        // A null list is ignored and the previous data stays. A non-null list is kept by
        // reference, so later changes to it show after the next notify.
        if (schemes == null) return;
        this.schemes = schemes;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return schemes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group needs a non-null schemeList, since its size is read without a check.
        return schemes.get(groupPosition).schemeList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schemes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return schemes.get(groupPosition).schemeList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and hasStableIds is false, so the list cannot track items by id across
        // data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SchemeGroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_doc_dept, null);
            holder = new SchemeGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SchemeGroupHolder) convertView.getTag();
        }
        // The arrow points down when the group is open and right when it is closed. It is reset on
        // every bind because views are reused.
        int stateRes = isExpanded ? R.drawable.hos_arrows_down_blue : R.drawable.hos_arrows_right_blue;
        holder.arrowIv.setImageResource(stateRes);
        GhHisSchemeVo res = schemes.get(groupPosition);
        holder.nameTv.setText(res.ksmc);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SchemeChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_doc_number, null);
            holder = new SchemeChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SchemeChildHolder) convertView.getTag();
        }
        WsScheme scheme = schemes.get(groupPosition).schemeList.get(childPosition);
        holder.timeTv.setText(scheme.getTime());
        // The fee gets a currency suffix, so a fee of 10 reads "10元".
        holder.priceTv.setText(scheme.getBookFee()+"元");
        String schstate = scheme.getSchstate();
        // True for any state other than "0", null included.
        boolean state = !"0".equals(schstate);
        holder.priceTv.setVisibility(state ? View.GONE : View.VISIBLE);
        int resColor = state ? R.color.hos_number_activate_false : R.color.hos_number_activate_true;
        holder.stateTv.setBackgroundResource(resColor);
        holder.stateTv.setText(getStateText(schstate));
        return convertView;
    }

    /**
     * The codes differ from ExpertDocsAdapter.getStateLabel, where "2" and "3" map to other
     * labels. Any value outside "0" to "3" keeps the default of three full-width spaces.
     */
    public String getStateText(String schstate) {
        String typeStr = "　　　";
        if ("0".equals(schstate)) typeStr = "预约";
        if ("1".equals(schstate)) typeStr = "停诊";
        if ("2".equals(schstate)) typeStr = "已结束";
        if ("3".equals(schstate)) typeStr = "已满";
        return typeStr;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach the list's child click listener.
        return true;
    }

    class SchemeGroupHolder {
        TextView nameTv;
        ImageView arrowIv;

        SchemeGroupHolder(View v) {
            nameTv = (TextView) v.findViewById(R.id.dept_name_tv);
            arrowIv = (ImageView) v.findViewById(R.id.expansion_iv);
        }
    }

    class SchemeChildHolder {
        TextView timeTv;
        TextView priceTv;
        TextView stateTv;

        SchemeChildHolder(View v) {
            timeTv = (TextView) v.findViewById(R.id.hos_number_time_tv);
            priceTv = (TextView) v.findViewById(R.id.hos_number_price_tv);
            stateTv = (TextView) v.findViewById(R.id.hos_number_state_tv);
        }
    }
}
