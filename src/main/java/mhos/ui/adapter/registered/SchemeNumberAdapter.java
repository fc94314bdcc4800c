/*
 * Binds slots from WsScheme. Each row shows the time, the fee from getBookFee, and a state label
 * whose text, color and background depend on whether the schedule state is "0". getStateText maps
 * state codes to labels the same way as in DocTimeAdapter.
 */
package mhos.ui.adapter.registered;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import mhos.net.res.registered.WsScheme;

/**
 * 号源
 */
public class SchemeNumberAdapter extends AbstractBaseAdapter<WsScheme> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        SchemeNumberViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_doc_number, null);
            holder = new SchemeNumberViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder = (SchemeNumberViewHolder) convertView.getTag();
        WsScheme scheme = list.get(position);
        //刷新信息
        holder.timeTv.setText(scheme.getTime());
        // The fee text is set even for slots whose price view is hidden just below.
        holder.priceTv.setText(scheme.getBookFee() + "元");
        String schState = scheme.getSchstate();
        // Every code other than "0", including null, counts as not bookable.
        boolean isActivateFalse = !"0".equals(schState);

        int stateVis = View.VISIBLE;
        int priceColor = Color.WHITE;
        int stateResid = R.drawable.hos_number_activate_true;
        // The defaults describe a bookable slot. The other branch hides the price and switches to
        // grey text and the inactive background. All three values are applied on every bind, so
        // recycled views never keep another slot's look.
        if(isActivateFalse){
            stateVis = View.GONE;
            priceColor = 0xFF999999;
            stateResid = R.drawable.hos_number_activate_false;
        }
        holder.priceTv.setVisibility(stateVis);
        holder.stateTv.setText(getStateText(schState));
        holder.stateTv.setTextColor(priceColor);
        holder.stateTv.setBackgroundResource(stateResid);
        return convertView;
    }

    class SchemeNumberViewHolder {
        TextView timeTv;
        TextView priceTv;
        TextView stateTv;

        SchemeNumberViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.hos_number_time_tv);
            priceTv = (TextView) convertView.findViewById(R.id.hos_number_price_tv);
            stateTv = (TextView) convertView.findViewById(R.id.hos_number_state_tv);
        }
    }

    /**
     * Codes "0" to "3" get labels. Anything else returns the default string.
     */
    public String getStateText(String schState) {
        String stateText = "\u3000\u3000\u3000";
        if ("0".equals(schState))
            stateText = "预约";
        if ("1".equals(schState))
            stateText = "停诊";
        if ("2".equals(schState))
            stateText = "已结束";
        if ("3".equals(schState))
            stateText = "已满";
        return stateText;
    }
}
