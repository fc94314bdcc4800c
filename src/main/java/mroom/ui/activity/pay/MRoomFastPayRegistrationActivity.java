/*
 * Pays for a quick consultation using extras from the caller. The fee is shown from arg4, the
 * order id in arg2 is charged by Alipay or WeChat, and success opens the waiting screen.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;

import modulebase.ui.activity.MBasePayActivity;
import modulebase.util.other.ActivityRouter;
import mroom.ui.activity.waiting.MRoomWaitingActivity;

/**
 * 快速问诊（网络门诊）缴费：arg0 科室id，arg1 医生id，arg2 订单id，arg3 医院id，arg4 费用；付款后进入候诊
 */
public class MRoomFastPayRegistrationActivity extends MBasePayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "问诊缴费");
        setPrice(getStringExtra("arg4"));
    }

    @Override
    protected void optionPay(boolean isAlipay) {
        if (isAlipay) {
            payAlipay(getStringExtra("arg2"));
        } else {
            payWx(getStringExtra("arg2"));
        }
    }

    @Override
    protected void paySucceed() {
        payResult = true;
        // The waiting screen gets the department, doctor and order ids plus a fixed "1". payResult
        // is set before finish.
        ActivityRouter.startActivity(MRoomWaitingActivity.class, new String[]{getStringExtra("arg0"), getStringExtra("arg1"), getStringExtra("arg2"), "1"});
        finish();
    }
}
