/*
 * Binds order cards for the patient's smart-clinic visits in a RecyclerView and sends card taps to
 * a single OnOrderListener. It keeps two data sets apart: the order list from setData, and a map
 * from order id (ddid) to the number now being called, filled by setNumbersData. onBindViewHolder
 * joins them by ddid. The state code from getOrderSateType and the zfzt flag decide which action
 * buttons a card shows. The enter callback is told whether the order's own number equals the one
 * being called.
 */
package mroom.ui.adapter.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mroom.R;
import mroom.net.res.order.GhBespeakList;

/**
 * 我的就诊（智能诊室订单卡片）
 */
public class MRoomOrderAdapter extends RecyclerView.Adapter<MRoomOrderAdapter.Holder> {

    private Activity activity;
    private List<GhBespeakList> data = new ArrayList<>();
    /** ddid -> 当前叫号 */
    private Map<String, String> numbers = new HashMap<>();
    private OnOrderListener onOrderListener;

    public MRoomOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<GhBespeakList> data) {
        // A null list becomes an empty one, so getItemCount and setOrderUpdate always have a list.
        // A non-null list is kept by reference, and later changes the caller makes to it appear
        // only after a notify.
        this.data = data == null ? new ArrayList<GhBespeakList>() : data;
        notifyDataSetChanged();
    }

    public List<GhBespeakList> getData() {
        // Returns the adapter's own list, not a copy; edits made through it need a notify call
        // before they show on screen.
        return data;
    }

    /**
     * 叫号数据（订单id与当前叫号）
     */
    public void setNumbersData(List<GhBespeakList> list) {
        // Replaces rather than merges, so numbers from an earlier call are dropped. For a
        // duplicate ddid in the list, the later entry wins.
        numbers.clear();
        if (list != null) {
            for (GhBespeakList number : list) {
                numbers.put(number.ddid, number.callingNo);
            }
        }
        // Every card is rebound, because any card's 当前叫号 line may have changed.
        notifyDataSetChanged();
    }

    /**
     * 更新一个订单（按订单id）
     */
    public void setOrderUpdate(GhBespeakList order) {
        // Every row whose ddid matches is replaced and redrawn, not just the first one. If none
        // matches, nothing changes and the order is not added.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).ddid.equals(order.ddid)) {
                data.set(i, order);
                notifyItemChanged(i);
            }
        }
    }

    public void setOnOrderListener(OnOrderListener onOrderListener) {
        this.onOrderListener = onOrderListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.mroom_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GhBespeakList order = data.get(position);
        holder.order = order;
        holder.docTv.setText(order.getYymc() + "  " + order.GetKsmc() + "  " + order.getYsmc());
        holder.timeTv.setText(order.getTime());
        holder.patTv.setText(order.getPatInfo());
        holder.stateTv.setText(order.getOrderSate());
        // With no called number stored for this order, the line is blank. Otherwise, for example,
        // called "12" and own number "15" reads 当前叫号：12    我的号：15.
        String calling = numbers.get(order.ddid);
        holder.numberTv.setText(TextUtils.isEmpty(calling) ? "" : "当前叫号：" + calling + "    我的号：" + order.getYyxh());
        int state = order.getOrderSateType();
        // States 1 and 6 are treated alike. In those states, zfzt equal to "1" shows the sign-in
        // button; any other value, null included, shows the pay button, so at most one of the two
        // is visible.
        boolean waitTake = state == 1 || state == 6;
        holder.payTv.setVisibility(waitTake && !"1".equals(order.zfzt) ? View.VISIBLE : View.GONE);
        holder.signTv.setVisibility(waitTake && "1".equals(order.zfzt) ? View.VISIBLE : View.GONE);
        // Cancel also appears in state 9, enter only in state 7 and evaluate only in state 5.
        // Example: state 6 with zfzt "0" shows pay and cancel and hides the rest.
        holder.cancelTv.setVisibility(waitTake || state == 9 ? View.VISIBLE : View.GONE);
        holder.enterTv.setVisibility(state == 7 ? View.VISIBLE : View.GONE);
        holder.evaluateTv.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds one card's views and the order last bound to it. The order is reset in every
     * onBindViewHolder, so after recycling a tap acts on the row now shown.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        GhBespeakList order;
        TextView docTv, timeTv, patTv, stateTv, numberTv;
        View payTv, signTv, cancelTv, enterTv, evaluateTv;

        Holder(View view) {
            super(view);
            docTv = (TextView) view.findViewById(R.id.order_doc_tv);
            timeTv = (TextView) view.findViewById(R.id.order_time_tv);
            patTv = (TextView) view.findViewById(R.id.order_pat_tv);
            stateTv = (TextView) view.findViewById(R.id.order_state_tv);
            numberTv = (TextView) view.findViewById(R.id.order_number_tv);
            payTv = view.findViewById(R.id.order_pay_tv);
            signTv = view.findViewById(R.id.order_sign_tv);
            cancelTv = view.findViewById(R.id.order_cancel_card);
            enterTv = view.findViewById(R.id.order_enter_tv);
            evaluateTv = view.findViewById(R.id.order_evaluate_tv);
            // The whole card and the telephone button get the same listener as the five action
            // views, but onBindViewHolder never hides those two.
            int[] ids = {R.id.order_card, R.id.order_pay_tv, R.id.order_sign_tv, R.id.order_cancel_card,
                    R.id.order_enter_tv, R.id.order_evaluate_tv, R.id.order_tel_tv};
            for (int id : ids) {
                view.findViewById(id).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps made before setOnOrderListener has been called are ignored.
            if (onOrderListener == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.order_card) {
                onOrderListener.onDetail(order);
            } else if (id == R.id.order_pay_tv) {
                onOrderListener.onPay(order);
            } else if (id == R.id.order_sign_tv) {
                onOrderListener.onSignIn(order);
            } else if (id == R.id.order_cancel_card) {
                onOrderListener.onCancel(order);
            } else if (id == R.id.order_enter_tv) {
                // isOnCalling is true only when the order's own number equals the called number
                // stored for its ddid; with nothing stored, equals(null) gives false.
                onOrderListener.onEnter(order.getYyxh().equals(numbers.get(order.ddid)), order);
            } else if (id == R.id.order_evaluate_tv) {
                onOrderListener.onEvaluate(order);
            } else if (id == R.id.order_tel_tv) {
                onOrderListener.onServiceTel(order);
            }
        }
    }

    /**
     * One callback for each card action; each receives the order bound to the tapped card.
     */
    public interface OnOrderListener {
        void onEnter(boolean isOnCalling, GhBespeakList order);

        void onCancel(GhBespeakList order);

        void onPay(GhBespeakList order);

        void onDetail(GhBespeakList order);

        void onSignIn(GhBespeakList order);

        void onServiceTel(GhBespeakList order);

        void onEvaluate(GhBespeakList order);
    }
}
