/*
 * Shows a read-only summary of one order: status, hospital, department, doctor, time, patient and
 * fee. They are built as one text block from the GhBespeakList in the bean extra.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.action.MBaseNormalBar;
import mroom.R;
import mroom.net.res.order.GhBespeakList;

/**
 * 智能诊室：订单详情（bean = 订单）
 */
public class MRoomOrderDetailActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_text, false);
        setBarBack();
        setBarTvText(1, "订单详情");
        GhBespeakList order = (GhBespeakList) getObjectExtra("bean");
        ((TextView) findViewById(R.id.text_tv)).setText(order.getOrderSate() + "\n"
                + order.getYymc() + "  " + order.GetKsmc() + "  " + order.getYsmc() + "\n"
                + "就诊时间：" + order.getTime() + "\n"
                + "就诊人：" + order.getPatInfo() + "\n"
                + "挂号费：" + order.getGhf());
        // The text layout's button is hidden because this screen offers no actions.
        findViewById(R.id.btn_tv).setVisibility(View.GONE);
    }
}
