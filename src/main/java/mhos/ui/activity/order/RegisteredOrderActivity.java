/*
 * Shows the user's registration orders and sends every tap, whether on a row or on a row's action
 * button, to the order details screen. onCreate wires the adapter, sets the request parameters
 * through onReqInit, registers with EventBus and loads. In onBack, code 300 replaces the data and
 * any other code shows failure. OrderRefreshEvent messages aimed at this class patch single rows
 * in place or reload the list, and the EventBus registration is dropped in onDestroy.
 */
package mhos.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import mhos.R;
import mhos.net.manager.order.OrderListManager;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.adapter.order.OrderAdapter;
import mhos.ui.event.OrderRefreshEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 我的挂号：挂号订单列表，订单的操作在详情页完成
 */
public class RegisteredOrderActivity extends MBaseNormalBar implements OrderAdapter.OnOrderActionListener,
        AdapterView.OnItemClickListener {
    /**
     * Protected, as is onReqInit, so a subclass can change the request parameters before the first
     * request.
     */
    protected OrderListManager manager;
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的挂号");
        RefreshList lv = (RefreshList) findViewById(R.id.lv);
        adapter = new OrderAdapter();
        adapter.setActionListener(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        manager = new OrderListManager(this);
        // Must run after the manager exists and before doRequest, which sends whatever parameters
        // are set at that moment.
        onReqInit();
        // Registered before the first request and removed only in onDestroy, so events are
        // received for the whole life of the activity.
        EventBus.getDefault().register(this);
        doRequest();
    }

    /**
     * 设置列表请求的参数
     */
    protected void onReqInit() {
        // The first parameter is left null and only the current user's patient id is set;
        // application.getUserPat() returning null would throw here.
        manager.setPatData(null, application.getUserPat().id);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the list view rather than the adapter, and passes the whole order
        // object to the details screen.
        GhBespeakList order = (GhBespeakList) parent.getItemAtPosition(position);
        ActivityRouter.startActivity(RegisteredOrderDetailsActivity.class, order);
    }

    /**
     * 行内按钮（取消、再次预约、支付、取号、排队）：在订单详情中完成
     */
    @Override
    public void onAction(int type, GhBespeakList bespeak) {
        // type is not read: every row action opens the same details screen with the order.
        ActivityRouter.startActivity(RegisteredOrderDetailsActivity.class, bespeak);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            adapter.setData((List<GhBespeakList>) obj);
            // Emptiness is taken from the adapter after the new data is set.
            loadingSucceed(adapter.getCount() == 0, "暂无挂号记录", false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        // Events aimed at another class are ignored.
        if (!event.isTarget(this.getClass())) return;
        switch (event.type) {
            // Type 1 updates one order's state, keyed by orderId, using ddid or, when ddid is
            // null, id. For example, an event with ddid null and id "A" passes "A".
            case 1:
                adapter.updateOrderState(event.orderId, event.ddid == null ? event.id : event.ddid);
                break;
            // Type 2 marks the order cancelled, type 3 reloads the whole list, and any other type
            // does nothing.
            case 2:
                adapter.markCancelled(event.orderId);
                break;
            case 3:
                doRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
