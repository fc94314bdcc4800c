/*
 * Handles Getui broadcasts. A client id is handed to MainApplication's sendMessageToHandler. A
 * pass-through payload is parsed as PushVo JSON and shown through NotificationHelper. Other
 * command codes, and broadcasts without extras, are ignored.
 */
package com.app.ui.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.ui.activity.MainApplication;
import com.app.ui.notify.NotificationHelper;
import com.common.json.JsonUtil;
import com.igexin.sdk.PushConsts;

/**
 * 个推推送的接收：client id 提交服务器，透传消息（PushVo 的json）显示通知
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_CLIENTID:
                //设备id
                ((MainApplication) context.getApplicationContext())
                        .sendMessageToHandler(bundle.getString("clientid"));
                break;
            case PushConsts.GET_MSG_DATA:
                //透传消息
                byte[] payload = bundle.getByteArray("payload");
                // A missing payload is dropped here; an empty or unparsable one still reaches
                // showPush as the null that JsonUtil returns.
                if (payload == null) {
                    return;
                }
                // The bytes are decoded with the platform default charset.
                PushVo pushVo = JsonUtil.fromJson(new String(payload), PushVo.class);
                NotificationHelper.getInstance(context).showPush(pushVo);
                break;
        }
    }
}
