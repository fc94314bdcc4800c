/*
 * Shows the user's nurse orders as two-line text rows, with pull-to-refresh, and opens the order
 * details screen for a tapped row. Every load resets the manager's page and requests again. onBack
 * replaces the orders list and the adapter rows together, so a row's position matches its index in
 * orders. The details screen is looked up by name through the application. It receives the service
 * name and order id as extras.
 */
package dranodor.ui.activity.nurse.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.nurse.NurseOrdersManager;
import dranodor.net.res.nurse.NetOrdersDetailsRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 我的服务：用户预约的上门护理（最新在前），点击打开订单详情（如推送那样带 serveTitle、netOrderId）
 */
public class MyServiceActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private NurseOrdersManager manager;
    private ArrayAdapter<String> adapter;
    private List<NetOrdersDetailsRes> orders = new ArrayList<NetOrdersDetailsRes>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的服务");
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        setLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down runs doRequest, which starts again from the first page.
                doRequest();
            }
        });
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        manager = new NurseOrdersManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NetOrdersDetailsRes order = orders.get(position);
        // Only serveTitle and netOrderId are passed, with no content extra, so the details screen
        // keeps its pushed-message view hidden.
        Intent intent = new Intent(this, application.getActivityClass("NursingOrderDetailsActivity"));
        intent.putExtra("serveTitle", order.serveName);
        intent.putExtra("netOrderId", order.id);
        ActivityRouter.startIntent(intent);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // A null result becomes an empty list, keeping the row lookup in onItemClick and the
            // empty check working.
            orders = obj == null ? new ArrayList<NetOrdersDetailsRes>() : (List<NetOrdersDetailsRes>) obj;
            adapter.clear();
            for (NetOrdersDetailsRes order : orders) {
                // For service S booked for person P, the first line reads "S  P"; the second holds
                // the hope time and "¥" with the total fee.
                adapter.add(order.serveName + "  " + order.compatName + "\n" + order.hopeTime + "  ¥" + order.getTotalFee());
            }
            // With no orders the page shows "暂无服务".
            loadingSucceed(adapter.getCount() == 0, "暂无服务", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
