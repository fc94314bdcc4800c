/*
 * Lists the cost items of a payment project, one row per item with its name and its total cost
 * formatted as a price.
 */
package mhos.ui.adapter.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.R;
import mhos.net.res.paydata.Cost;

/**
 * 缴费项目的费用明细
 */
public class ProjectPayAdapter extends AbstractBaseAdapter<Cost> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView but keeps no holder, so both text views are looked up again on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_cost, null);
        }
        Cost cost = list.get(position);
        ((TextView) convertView.findViewById(R.id.cost_name_tv)).setText(cost.costname);
        ((TextView) convertView.findViewById(R.id.cost_price_tv)).setText(ColorTextUtil.formatPrice(cost.totalcost));
        return convertView;
    }
}
