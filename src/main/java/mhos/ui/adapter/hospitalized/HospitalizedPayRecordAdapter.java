/*
 * Shows one row per inpatient prepayment, giving the payment channel, time and formatted amount.
 * Rows are recycled through a holder kept in the view's tag, so the three text views are looked up
 * only once per inflated row.
 */
package mhos.ui.adapter.hospitalized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.R;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes.PayRecord;

/**
 * Description: 住院预缴金的缴费记录
 */
public class HospitalizedPayRecordAdapter extends AbstractBaseAdapter<PayRecord> {
    /**
     * One row per payment: the way it was paid, its time and its amount.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        // Only a freshly inflated row gets a new holder; a recycled view already carries one in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_pay_record, null);
            holder = new RecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        PayRecord record = list.get(position);
        // paytype: 1 支付宝；3 微信
        holder.typeTv.setText("3".equals(record.paytype) ? "微信支付" : "支付宝支付");
        holder.timeTv.setText(record.paytime);
        holder.amountTv.setText(ColorTextUtil.formatPrice(record.payamount));
        return convertView;
    }

    class RecordHolder {
        TextView typeTv;
        TextView timeTv;
        TextView amountTv;

        RecordHolder(View view) {
            typeTv = view.findViewById(R.id.pay_type_tv);
            timeTv = view.findViewById(R.id.pay_time_tv);
            amountTv = view.findViewById(R.id.pay_amount_tv);
        }
    }
}
