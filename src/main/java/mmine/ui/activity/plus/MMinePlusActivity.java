/*
 * Lists the user's service packages and opens a package's details when it is tapped. doRequest
 * sets PlusRequest to the list service before each request. A 300 result is cast to a list for
 * PlusAdapter, and each row shows the name, the price and the label from getStateText.
 */
package mmine.ui.activity.plus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import mmine.R;
import mmine.net.plus.PlusRequest;
import mmine.net.res.plus.PlusRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 我的：服务包。登录用户的服务包，未付款、已付款或已达到限制次数；点击看详情
 */
public class MMinePlusActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private PlusAdapter adapter;
    private PlusRequest plusRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务包");
        adapter = new PlusAdapter();
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        plusRequest = new PlusRequest(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The shared request keeps the last service set on it, so it is reset to list on every
        // reload.
        plusRequest.setList();
        plusRequest.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            List<PlusRes> pluses = (List<PlusRes>) obj;
            adapter.setData(pluses);
            // A null or empty list counts as success and shows the 暂无服务包 message.
            loadingSucceed(pluses == null || pluses.size() == 0, "暂无服务包", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen's class is looked up by name. The package id goes as the first extra,
        // which the detail screen reads as arg0.
        ActivityRouter.startActivity(application.getActivityClass("MMinePlusDetailActivity"),
                adapter.getItem(position).id);
    }

    /**
     * 一行一个服务包：名称和价格，状态
     */
    class PlusAdapter extends AbstractBaseAdapter<PlusRes> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when none is recycled.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_day_cost, null);
            }
            PlusRes plus = list.get(position);
            ((TextView) convertView.findViewById(R.id.item_name_tv)).setText(plus.plusName + "\n￥" + plus.plusPrice);
            ((TextView) convertView.findViewById(R.id.item_price_tv)).setText(plus.getStateText());
            return convertView;
        }
    }
}
