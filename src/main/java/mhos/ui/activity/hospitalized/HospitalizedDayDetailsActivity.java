/*
 * Shows one day's inpatient charges and lets the user step the day back or forward, but never past
 * today. The query identity is set once on HospitalizedPriceRequest in onCreate, and each
 * doRequest writes the current day into both the label and the request. onBack keeps only the
 * response whose other matches the current day, then fills PriceAdapter and the day total.
 */
package mhos.ui.activity.hospitalized;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.utils.text.ColorTextUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.Calendar;
import java.util.Date;

import mhos.R;
import mhos.net.api.hospitalized.HospitalizedPriceRequest;
import mhos.net.res.hospitalized.HospitalizedPriceRes;
import mhos.net.res.hospitalized.HospitalizedPriceRes.PriceItem;

import modulebase.ui.action.MBaseNormalBar;

//住院每日清单：一天的费用，可换前一天、后一天
public class HospitalizedDayDetailsActivity extends MBaseNormalBar {
    private HospitalizedPriceRequest priceRequest;
    //查询的日期
    private Calendar day = Calendar.getInstance();
    private TextView dayTv;
    private TextView totalTv;
    private PriceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_day_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "每日清单");
        dayTv = (TextView) findViewById(R.id.day_tv);
        totalTv = (TextView) findViewById(R.id.day_total_tv);
        findViewById(R.id.day_before_tv).setOnClickListener(this);
        findViewById(R.id.day_after_tv).setOnClickListener(this);
        adapter = new PriceAdapter();
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        //arg0 证件号码，arg1 证件类型，arg2 医院id
        priceRequest = new HospitalizedPriceRequest(this);
        priceRequest.setPriceQuery(getStringExtra("arg2"), getStringExtra("arg0"), getStringExtra("arg1"));
        doRequest();
    }

    private String getDay() {
        // This one formatted string is shown, sent with the request, and compared with other in
        // onBack, so all three stay in the same format.
        return DateUtil.format(day.getTime(), DateUtil.FORMAT_DATE);
    }

    @Override
    protected void doRequest() {
        dayTv.setText(getDay());
        priceRequest.setCostDate(getDay());
        priceRequest.request();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.day_before_tv) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        } else if (viewId == R.id.day_after_tv) {
            //最多到今天
            if (getDay().compareTo(DateUtil.format(new Date(), DateUtil.FORMAT_DATE)) >= 0) {
                return;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            return;
        }
        // The page is reset to loading before the new day's request goes out.
        loadingRest();
        doRequest();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        //other 是请求的日期，换了日期后到的旧结果不显示
        if (!getDay().equals(other)) {
            return;
        }
        // Any code other than 903 counts as a failure for the current day.
        if (what != 903) {
            loadingFailed();
        } else {
            HospitalizedPriceRes res = (HospitalizedPriceRes) obj;
            // A null response, null details or an empty list all show the empty state and blank
            // the total.
            boolean isEmpty = res == null || res.details == null || res.details.size() == 0;
            adapter.setData(isEmpty ? null : res.details);
            totalTv.setText(isEmpty ? "" : "当日合计：" + ColorTextUtil.formatPrice(res.totalamount));
            loadingSucceed(isEmpty, "当日暂无费用", false);
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 一天的费用明细
     */
    class PriceAdapter extends AbstractBaseAdapter<PriceItem> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows reuse convertView; each row shows an item name and its amount formatted as
                // a price.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_day_cost, null);
            }
            PriceItem item = list.get(position);
            ((TextView) convertView.findViewById(R.id.item_name_tv)).setText(item.itemname);
            ((TextView) convertView.findViewById(R.id.item_price_tv)).setText(ColorTextUtil.formatPrice(item.itemamount));
            return convertView;
        }
    }
}
