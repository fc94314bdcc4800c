/*
 * Binds each MDT consultation order (MdtConRes) to a recycled list row showing consultation time,
 * team, fee, payment time, patient and a status label. getItemView reuses the row's OrderHolder
 * through the view tag. It fills each text with the label left plain and the value coloured, and
 * picks the status text from consultStatus. Only rows whose status is not "-1", "4" or "6" show
 * the button bar. A click there reaches onChildClick, which hands the order to the hosting
 * MDocMDTOrdersActivity through videoRoom.
 */
package dranodor.ui.adapter.mdt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.mdt.DocTeamRes;

import dranodor.R;
import dranodor.net.res.mdt.MdtConRes;
import dranodor.ui.activity.mdt.MDocMDTOrdersActivity;

/**
 * mdt订单
 */

public class MdtOrderAdapter extends AbstractBaseAdapter<MdtConRes> {

    /**
     * Used both to inflate rows and, in onChildClick, as the activity that opens the video room.
     */
    private Context context;

    /**
     * The context must be an MDocMDTOrdersActivity, because onChildClick casts it to that
     * type.
     */
    public MdtOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        OrderHolder holder;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // given; otherwise the holder cached on the view is reused, so the findViewById lookups
        // run once per row view.
        if (view == null) {
            //获取view
            view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_mdt_order, null);
            //获取holder
            holder = new OrderHolder(view);
            view.setTag(holder);
        } else {
            holder = (OrderHolder) view.getTag();
        }

        MdtConRes mdtOrder=list.get(position);
        ConsultInfo order=mdtOrder.consultInfo;
        DocTeamRes consultTeam=mdtOrder.teamInfo;

        String progressStatus=order.consultStatus;

        // A missing consultation time shows as "--"; the payment time below has no such fallback.
        String videoTimeStr=order.consultTime==null?"--":DateUtil.format(order.consultTime,DateUtil.FORMAT_TIME);
        String videoTime="会诊时间："+videoTimeStr;
        // Index 5 is the length of the five-character label "会诊时间：", so the colour span starts at
        // the value; the patient label below has four characters, hence 4 there.
        holder.videoTimeView.setText(ColorTextUtil.getColorText("#151515",videoTime,5,videoTime.length()-1));

        String teamName="会诊团队："+consultTeam.teamName;
        holder.teamNameView.setText(ColorTextUtil.getColorText("#151515",teamName,5,teamName.length()-1));

        // payFee is parsed with 0.0 as the fallback for unparsable input and divided by 100 before
        // formatting, e.g. "12550" becomes 125.5.
        double price= NumberUtil.parseDouble(order.payFee,0.0);
        String videoPrice="会诊费用："+ColorTextUtil.formatPrice(price/100);
        holder.videoPriceView.setText(ColorTextUtil.getColorText("#151515",videoPrice,5,videoPrice.length()-1));

        String payTimeStr= DateUtil.format(order.payTime,DateUtil.FORMAT_TIME);
        String payTime="支付时间："+payTimeStr;
        holder.payTimeView.setText(ColorTextUtil.getColorText("#151515",payTime,5,payTime.length()-1));

        String patName="就诊人："+order.consulterName;
        holder.patNameView.setText(ColorTextUtil.getColorText("#151515",patName,4,patName.length()-1));

        // The button bar is hidden first because a recycled row may still show it from an earlier
        // not-started order; only the default status branch turns it back on.
        holder.buttonsLayout.setVisibility(View.GONE);

        // Status "-1" reads cancelled, "4" and "6" read finished, and any other value reads not
        // started with the join control wired to this position.
        switch (progressStatus){
            case "-1":
                holder.orderStateView.setText("已取消");
                break;
            case "4":
            case "6":
                holder.orderStateView.setText("已结束");
                break;
            default:
                holder.orderStateView.setText("未开始");
                holder.buttonsLayout.setVisibility(View.VISIBLE);
                holder.videoInView.setOnClickListener(new ChildClickListener(position));
                break;
        }

        // The top spacer shows only above the first row.
        holder.spaceView.setVisibility(position==0? View.VISIBLE: View.GONE);
        return view;
    }

    @Override
    protected void onChildClick(int position, int childViewId) {
        // Only the join-video control is handled; the order at the clicked position goes to the
        // activity's videoRoom.
        if (childViewId ==R.id.order_video_in_tv){
            MdtConRes order=list.get(position);
            ((MDocMDTOrdersActivity)context).videoRoom(order);
            return;
        }
    }

    class OrderHolder {
        private TextView orderStateView,
                videoTimeView,
                teamNameView,
                videoPriceView,
                payTimeView,
                patNameView,
                videoInView;

        private RelativeLayout buttonsLayout;

        private View spaceView;


        public OrderHolder(View view) {
            spaceView=view.findViewById(R.id.space);

            orderStateView=(TextView)view.findViewById(R.id.order_state_tv);
            videoTimeView=(TextView)view.findViewById(R.id.order_video_time_tv);
            teamNameView=(TextView)view.findViewById(R.id.order_team_name_tv);
            videoPriceView=(TextView)view.findViewById(R.id.order_video_price_tv);
            payTimeView=(TextView)view.findViewById(R.id.order_pay_time_tv);
            patNameView=(TextView)view.findViewById(R.id.order_pat_name_tv);
            buttonsLayout=(RelativeLayout) view.findViewById(R.id.order_btns_rl);
            videoInView=(TextView)view.findViewById(R.id.order_video_in_tv);
        }
    }
}
