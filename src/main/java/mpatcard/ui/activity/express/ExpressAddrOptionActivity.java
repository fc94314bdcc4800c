/*
 * Reuses the address list with its own title, turns a tapped address into a type 3
 * AddressSelectEvent for "CopyApplyActivity" and "ReservationServiceActivity", then closes.
 */
package mpatcard.ui.activity.express;

import org.greenrobot.eventbus.EventBus;

import mpatcard.net.res.express.ExpressAddrRes;
import mpatcard.ui.event.AddressSelectEvent;

/**
 * 选择收货地址：选中的地址发给打开它的页面（AddressSelectEvent type 3）
 */
public class ExpressAddrOptionActivity extends ExpressAddrsActivity {

    @Override
    protected String getBarTitle() {
        return "选择收货地址";
    }

    @Override
    protected void onAddr(ExpressAddrRes addr) {
        AddressSelectEvent event = new AddressSelectEvent();
        event.type = 3;
        event.address = addr;
        event.setTargets("CopyApplyActivity", "ReservationServiceActivity");
        EventBus.getDefault().post(event);
        finish();
    }
}
