package com.hztywl.hnyl.pat.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.app.wxpay.WeChatPayManager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import modulebase.ui.activity.MBasePayActivity;

import res.R;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * WeChat hands the answer of a payment to the pay-result screen, which tells the paying
 * screen beneath it.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** A paying screen that pays by WeChat, as the app's pay screens do. */
    public static class PayScreen extends MBasePayActivity {
        int paid;

        @Override
        protected void optionPay(boolean isAlipay) {
            WeChatPayManager.getInstance().initApi(this, "YOUR_WECHAT_APP_ID");
            payWx("{\"timestamp\":\"1700000000\",\"sign\":\"s\",\"prepayid\":\"wx1\",\"nonceStr\":\"n\"}");
        }

        @Override
        protected void paySucceed() {
            paid++;
        }
    }

    /** The intent with which WeChat opens the screen to answer a payment. */
    private static Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        return intent;
    }

    private ActivityController<PayScreen> payController;

    /** WeChat comes over the paying screen, answers through the pay-result screen and goes. */
    private WXPayEntryActivity answer(int errCode) {
        payController.pause();
        ActivityController<WXPayEntryActivity> controller =
                Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(errCode)).setup();
        WXPayEntryActivity result = controller.get();
        assertTrue(result.isFinishing());
        controller.pause().stop().destroy();
        payController.resume();
        return result;
    }

    @Test
    public void payingScreenHearsTheAnswer() {
        payController = Robolectric.buildActivity(PayScreen.class).setup();
        PayScreen screen = payController.get();
        ServerRule.tap(screen.findViewById(R.id.pay_wx_rl));
        ServerRule.tap(screen.findViewById(R.id.pay_tv));

        answer(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        answer(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.paid);
        answer(0);
        assertEquals(1, screen.paid);
    }

    @Test
    public void otherIntentsAndAppIds() {
        // an intent that is not WeChat's closes the screen and pays nothing
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        assertTrue(result.isFinishing());
        assertEquals(0, screen.paid);

        // the API is registered once; a later app id does not replace it
        assertSame(WeChatPayManager.getInstance().initApi(screen, "YOUR_WECHAT_APP_ID"),
                WeChatPayManager.getInstance().initApi(screen, "another"));
    }
}
