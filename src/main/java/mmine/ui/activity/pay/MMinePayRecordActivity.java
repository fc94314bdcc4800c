/*
 * Lists the user's payment records. doRequest sends PayRecordsRequest; a 300 result fills
 * PayRecordAdapter, and any other code marks loading as failed. The adapter renders each record
 * into a reused cost-row layout, mapping channel and status codes to labels.
 */
package mmine.ui.activity.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import mmine.R;
import mmine.net.pay.PayRecordsRequest;
import mmine.net.res.pay.PayRecordRes;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的：订单。登录用户的支付记录：内容、支付方式、金额和是否已支付
 */
public class MMinePayRecordActivity extends MBaseNormalBar {
    private PayRecordAdapter adapter;
    private PayRecordsRequest recordsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的订单");
        adapter = new PayRecordAdapter();
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        recordsRequest = new PayRecordsRequest(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The same request object is reused for every reload.
        recordsRequest.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            List<PayRecordRes> records = (List<PayRecordRes>) obj;
            adapter.setData(records);
            // A null or empty list still counts as success but shows the 暂无订单 message.
            loadingSucceed(records == null || records.size() == 0, "暂无订单", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 一行一笔支付：内容和支付方式，金额和状态
     */
    class PayRecordAdapter extends AbstractBaseAdapter<PayRecordRes> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list has none to recycle.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_day_cost, null);
            }
            PayRecordRes record = list.get(position);
            // Any channel other than WECHATAPP, null included, is labelled as Alipay.
            String channel = "WECHATAPP".equals(record.tradeChannel) ? "微信支付" : "支付宝";
            ((TextView) convertView.findViewById(R.id.item_name_tv)).setText(record.payName + "\n" + channel);
            // Without a totalFee only the status is shown; otherwise the row reads, for example,
            // ￥12.50 above 已支付.
            String state = "PAID".equals(record.status) ? "已支付" : "待支付";
            ((TextView) convertView.findViewById(R.id.item_price_tv))
                    .setText(record.totalFee == null ? state : "￥" + record.totalFee + "\n" + state);
            return convertView;
        }
    }
}
