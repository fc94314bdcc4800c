package com.hztywl.hnyl.pat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.wxpay.WeChatPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import modulebase.common.utils.AppConfig;
import modulebase.ui.event.PayEvent;

/**
 * 微信支付结果：WeChat opens this screen with the answer of a payment. It tells the paying screen
 * beneath it through a PayEvent (0 paid, -1 failed, -2 cancelled) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** the paying screen */
    private Class<?> payClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // still the screen beneath: this one becomes current in super.onCreate
        Activity current = AppConfig.getInstance().getCurrentActivity();
        payClass = current == null ? null : current.getClass();
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // an intent that is not WeChat's answer has nothing to report
        if (!WeChatPayManager.getInstance().initApi(this, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayEvent event = new PayEvent();
            event.code = resp.errCode;
            event.setTargets(payClass);
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
