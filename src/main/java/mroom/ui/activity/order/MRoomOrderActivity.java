/*
 * Shows all of the patient's smart-clinic orders and sends every card action to the detail screen.
 * onCreate wires a RecyclerView to MRoomOrderAdapter, prepares OrderListManager with the current
 * hospital and patient, and requests. onBack fills the adapter on 7021 or shows the failed state
 * on 7031. DetailListener turns every adapter callback into onDetail, which starts
 * MRoomOrderDetailActivity with the tapped order.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;
import mroom.R;
import mroom.net.manager.order.OrderListManager;
import mroom.net.res.order.GhBespeakList;
import mroom.ui.adapter.order.MRoomOrderAdapter;

/**
 * 智能诊室：我的预约（全部订单），卡片进入订单详情
 */
public class MRoomOrderActivity extends MBaseNormalBar {

    private OrderListManager listManager;
    private MRoomOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_order, true);
        setBarBack();
        setBarTvText(1, "我的预约");
        RecyclerView rv = (RecyclerView) findViewById(R.id.view_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MRoomOrderAdapter(this);
        adapter.setOnOrderListener(new DetailListener());
        rv.setAdapter(adapter);
        listManager = new OrderListManager(this);
        // The ids are set once here, so every later doRequest resends the same hospital and
        // patient.
        listManager.setHospitalId(application.getHospitalId());
        listManager.setPatId(application.getUserPat().id);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // initParams runs before each request, so a reload follows the same path as the first
        // load.
        listManager.initParams();
        listManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 7021:
                adapter.setData((List<GhBespeakList>) obj);
                // The placeholder is chosen from the adapter's count after setData, not from the
                // raw result.
                loadingSucceed(adapter.getItemCount() == 0, "暂无预约", true);
                break;
            case 7031:
                loadingFailed();
                break;
        }
        // super.onBack runs after the switch for every code, including codes not handled here.
        super.onBack(what, obj, msg, other);
    }

    /**
     * 卡片上的操作都在订单详情或首页办理，这里都进入详情
     */
    class DetailListener implements MRoomOrderAdapter.OnOrderListener {
        @Override
        public void onEnter(boolean isOnCalling, GhBespeakList order) {
            // isOnCalling is not used; entering an order also just opens its detail.
            onDetail(order);
        }

        @Override
        public void onCancel(GhBespeakList order) {
            onDetail(order);
        }

        @Override
        public void onPay(GhBespeakList order) {
            onDetail(order);
        }

        @Override
        public void onDetail(GhBespeakList order) {
            // Passes the tapped order object to the detail screen, which reads its order from the
            // bean extra.
            ActivityRouter.startActivity(MRoomOrderDetailActivity.class, order);
        }

        @Override
        public void onSignIn(GhBespeakList order) {
            onDetail(order);
        }

        @Override
        public void onServiceTel(GhBespeakList order) {
            onDetail(order);
        }

        @Override
        public void onEvaluate(GhBespeakList order) {
            onDetail(order);
        }
    }
}
