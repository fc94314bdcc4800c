package mmine.ui.activity.mailing;

/**
 * 待支付的病历复印申请（bean = 申请，arg0 "0"）
 */
public class OrderDetailsActivity extends ApplyDetailsActivity {

    @Override
    protected String getBarTitle() {
        return "订单详情";
    }
}
