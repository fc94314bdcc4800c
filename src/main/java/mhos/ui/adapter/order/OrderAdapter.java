/*
 * Renders registration orders as rows whose status text and single bottom action come from the
 * numeric state of each GhBespeakList. getItemView first maps the state to a status label and a
 * controlState, then uses controlState to choose the visible button. State 15 is a timed unpaid
 * order: tickCountdown updates its remaining time and the row shows minutes and seconds until it
 * reaches zero. Button taps reach onChildClick, which passes an action code from 1 to 5 to the
 * registered OnOrderActionListener. markCancelled and updateOrderState change rows in place and
 * then refresh the list.
 */
package mhos.ui.adapter.order;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.R;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.event.OrderRefreshEvent;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends AbstractBaseAdapter<GhBespeakList> {
    /**
     * Must be set before any button can be tapped, because onChildClick calls it without a null
     * check.
     */
    private OnOrderActionListener listener;

    /**
     * 标记订单取消
     *
     * @param orderId
     */
    public void markCancelled(String orderId) {
        // orderId must not be null since equals is called on it. Only the first row that matches
        // is marked, with state 3 and orderState "3".
        for (int i = 0; i < list.size(); i++) {
            GhBespeakList bespeak = list.get(i);
            if (orderId.equals(bespeak.orderid)) {
                bespeak.orderState = "3";
                bespeak.setState(3);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 更新订单状态
     *
     * @param orderId
     */
    public void updateOrderState(String orderId, String id) {
        // Stops at the first row that matches either way. An id match sets state 9 and orderState
        // "1". An orderid match sets state 7 and orderState "7". Within one row the id check runs
        // first, so a row that matches both becomes state 9.
        for (int i = 0; i < list.size(); i++) {
            GhBespeakList bespeak = list.get(i);
            if (!TextUtils.isEmpty(bespeak.id) && bespeak.id.equals(id)) {
                bespeak.orderState = "1";
                bespeak.setState(9);
                break;
            } else if (!TextUtils.isEmpty(bespeak.orderid) && bespeak.orderid.equals(orderId)) {
                // Only the orderid branch tells other screens. It posts a type-4 OrderRefreshEvent
                // carrying this row and aimed at RegisteredOrderDetailsActivity.
                bespeak.orderState = "7";
                bespeak.setState(7);
                OrderRefreshEvent event = new OrderRefreshEvent();
                event.bespeak = bespeak;
                event.type = 4;
                event.setTargets(new Class[]{RegisteredOrderDetailsActivity.class});
                EventBus.getDefault().post(event);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 倒计时
     *
     * @return
     */
    public int tickCountdown() {
        // Returns how many state-15 rows still have time left after this tick. Example: two
        // state-15 rows where one reaches getTime() == 0 after setTimeSubtract gives 1. Rows in
        // other states are not touched.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            GhBespeakList bespeak = list.get(i);
            if (bespeak.getState() == 15) {
                count++;
                bespeak.setTimeSubtract();
                if (bespeak.getTime() == 0) {
                    count--;
                }
            }
        }

        // Refreshes every tick, so the countdown text in each row is redrawn.
        notifyDataSetChanged();
        return count;
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        OrderViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pat_order, null);
            viewHolder = new OrderViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) view.getTag();
        }

        GhBespeakList bespeak = list.get(position);
        viewHolder.timeView.setText(bespeak.getAMPM());

        String docName = bespeak.docname;
        if (TextUtils.isEmpty(docName)) {
            docName = "普通号";
        }
        String dept = bespeak.deptname;
        if (dept == null) {
            dept = "";
        }
        viewHolder.messageView.setText(dept + "    " + docName);
        viewHolder.hospitalView.setText(bespeak.getHospitalname());
        viewHolder.patientView.setText(bespeak.patname);
        viewHolder.priceView.setText(ColorTextUtil.formatPrice(bespeak.treatfee));
        // States with no explicit controlState keep 3 and show the "again" button. These include
        // 3, 5, 6, 8, 10, 11, 13, 14, and 15 when it has reached zero.
        int controlState = 3;
        String typeMessage = "";
        // Handlers are rebound with the current position on every bind because views are reused
        // for other rows.
        viewHolder.cancelView.setOnClickListener(new ChildClickListener(position));
        viewHolder.againView.setOnClickListener(new ChildClickListener(position));
        viewHolder.takeView.setOnClickListener(new ChildClickListener(position));
        viewHolder.payView.setOnClickListener(new ChildClickListener(position));
        viewHolder.lineView.setOnClickListener(new ChildClickListener(position));
        // Every optional button and the pay-time line start hidden. Only the one chosen by
        // controlState, plus the cancel button for state 1, is shown again.
        viewHolder.payTimeView.setVisibility(View.GONE);
        viewHolder.cancelView.setVisibility(View.GONE);
        viewHolder.againView.setVisibility(View.GONE);
        viewHolder.payView.setVisibility(View.GONE);
        viewHolder.takeView.setVisibility(View.GONE);
        viewHolder.fetchView.setVisibility(View.GONE);
        viewHolder.lineView.setVisibility(View.GONE);

        int state = bespeak.getState();
        switch (state) {
            case 1:
                typeMessage = "待支付";
                viewHolder.cancelView.setVisibility(View.VISIBLE);
                controlState = 2;
                break;
            case 2:
                typeMessage = "待支付";
                controlState = 2;
                break;
            case 3:
                typeMessage = "已取消";
                break;
            case 4:
                typeMessage = "停诊取消";
                controlState = 0;
                break;
            case 5:
                typeMessage = "已就诊";
                break;
            case 6:
                typeMessage = "已逾期";
                break;
            case 7:
                typeMessage = "已挂号";
                controlState = 5;
                viewHolder.againView.setVisibility(View.VISIBLE);
                viewHolder.againView.setOnClickListener(new ChildClickListener(position));
                break;
            case 8:
                typeMessage = "挂号失败";
                break;
            case 9:
                typeMessage = "已挂号";
                controlState = 5;
                break;
            case 10:
                typeMessage = "挂号失败";
                break;
            case 11:
                typeMessage = "已取消";
                break;
            case 12:
                typeMessage = "停诊取消";
                controlState = 0;
                break;
            case 13:
                typeMessage = "已就诊";
                break;
            case 14:
                typeMessage = "已逾期";
                break;
            case 15:
                // States 15 and 1–2 share the same unpaid label, but only 15 shows a countdown.
                // When the time is zero the row shows the cancelled label instead.
                int timeSubtract = bespeak.getTime();
                if (timeSubtract == 0) {
                    typeMessage = "已取消";
                    bespeak.setState(15);
                } else {
                    typeMessage = "待支付";
                    // Example: 125 seconds gives minute 2 and second 5, shown as "2:05". A
                    // negative value such as -5 gives minute 0 and second -5, which is clamped to
                    // 0 and shows "0:00".
                    int minute = timeSubtract / 60;
                    int second = timeSubtract % 60;
                    if (minute < 0) {
                        minute = 0;
                    }
                    if (second < 0) {
                        second = 0;
                    }
                    String minuteText = minute + ":" + second;
                    if (second < 10) {
                        minuteText = minute + ":0" + second;
                    }
                    Spanned span = ColorTextUtil.getColorText(new String[]{"#333333", "#FCCC35", "#333333"}, new String[]{"请在",
                            minuteText, "内完成支付"});
                    viewHolder.payTimeView.setText(span);
                    viewHolder.payTimeView.setVisibility(View.VISIBLE);
                    controlState = 4;
                }
                break;
            default:
                controlState = 0;
                break;
        }

        String message;
        // States below 9 get the first prefix and states 9 and above get the second, so state 9
        // itself uses the second prefix.
        if (state < 9) {
            message = "预约挂号：" + typeMessage;
        } else {
            message = "当日挂号：" + typeMessage;
        }

        viewHolder.stateView.setText(message);

        // 根据操作类型显示底部按钮
        switch (controlState) {
            case 0:
                viewHolder.typeLayout.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.cancelView.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.takeView.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                // The button text comes from payFeeText. State 1 uses the cancel-style background
                // and state 2 uses the normal one.
                viewHolder.takeView.setText(bespeak.payFeeText());
                viewHolder.takeView.setBackgroundResource(state == 1 ?
                        R.drawable.order_cancel_btn_bg
                        : R.drawable.order_btn_bg);
                break;
            // This is the default case for finished or failed orders.
            case 3:
                viewHolder.againView.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewHolder.payView.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                viewHolder.payTimeView.setVisibility(View.VISIBLE);
                break;
            case 5:
                viewHolder.lineView.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    @Override
    protected void onChildClick(int position, int viewId) {
        GhBespeakList bespeak = list.get(position);
        if (viewId == R.id.order_type_cancel_tv) {
            listener.onAction(1, bespeak);

        } else if (viewId == R.id.order_type_again_tv) {
            listener.onAction(2, bespeak);

        } else if (viewId == R.id.order_type_pay_tv) {
            listener.onAction(3, bespeak);

        } else if (viewId == R.id.order_type_take_tv) {
            listener.onAction(4, bespeak);

        } else if (viewId == R.id.order_type_line_tv) {
            listener.onAction(5, bespeak);
        }
    }

    class OrderViewHolder {
        TextView timeView;
        TextView stateView;
        TextView messageView;
        TextView hospitalView;
        TextView patientView;
        RelativeLayout typeLayout;
        TextView cancelView;
        TextView fetchView;
        TextView payView;
        TextView takeView;
        TextView againView;
        TextView payTimeView;
        TextView priceView;
        TextView lineView;

        OrderViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.order_time_tv);
            stateView = (TextView) view.findViewById(R.id.order_state_tv);
            messageView = (TextView) view.findViewById(R.id.order_msg_tv);
            hospitalView = (TextView) view.findViewById(R.id.order_hos_tv);
            patientView = (TextView) view.findViewById(R.id.order_pat_tv);
            typeLayout = (RelativeLayout) view.findViewById(R.id.order_type_rl);
            payTimeView = (TextView) view.findViewById(R.id.order_pay_time_tv);
            cancelView = (TextView) view.findViewById(R.id.order_type_cancel_tv);
            fetchView = (TextView) view.findViewById(R.id.order_type_get_tv);
            payView = (TextView) view.findViewById(R.id.order_type_pay_tv);
            takeView = (TextView) view.findViewById(R.id.order_type_take_tv);
            againView = (TextView) view.findViewById(R.id.order_type_again_tv);
            priceView = (TextView) view.findViewById(R.id.order_price_tv);
            lineView = (TextView) view.findViewById(R.id.order_type_line_tv);
        }
    }

    public void setActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public interface OnOrderActionListener {
        void onAction(int type, GhBespeakList bespeak);
    }
}
