/*
 * Pays the registration fee described by an MRoomPayData passed in bean. The fee comes from regfee
 * and the charge uses the order id. On success the home screen is told to refresh its orders.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.activity.MBasePayActivity;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.bean.MRoomPayData;
import mroom.ui.event.OrderRefreshEvent;

/**
 * 智能诊室：缴纳挂号费（bean = MRoomPayData）
 */
public class MRoomPayRegistrationActivity extends MBasePayActivity {

    private MRoomPayData payData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "挂号缴费");
        payData = (MRoomPayData) getObjectExtra("bean");
        setPrice(payData.regfee);
    }

    @Override
    protected void optionPay(boolean isAlipay) {
        // Prefers ddid and falls back to orderid only when ddid is null.
        String id = payData.ddid == null ? payData.orderid : payData.ddid;
        if (isAlipay) {
            payAlipay(id);
        } else {
            payWx(id);
        }
    }

    @Override
    protected void paySucceed() {
        payResult = true;
        OrderRefreshEvent event = new OrderRefreshEvent();
        // The event is typed 2 and addressed to MRoomHomeActivity through setTargets. It is posted
        // on the default EventBus before this screen closes.
        event.type = 2;
        event.setTargets(MRoomHomeActivity.class);
        EventBus.getDefault().post(event);
        finish();
    }
}
