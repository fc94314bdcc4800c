/*
 * Holds one shared WeChat SDK IWXAPI for the app. Callers get the lazily created manager from
 * getInstance and call initApi once with a context and app id to create and register the API. They
 * then pass PayReq objects to sendPayRequest.
 */
package com.app.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 统一管理微信支付的入口
 */
public class WeChatPayManager {

    public static WeChatPayManager getInstance() {
        if (instance == null)
            instance = new WeChatPayManager();
        return instance;
    }

    /**
     * 开启调试模式
     *
     * @param debugMode 是否开启调试模式
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 初始化微信支付api
     *
     * @param context 上下文
     * @param weChatAppId 微信AppId
     */
    public IWXAPI initApi(Context context, String weChatAppId) {
        // Only the first call creates and registers the API. Later calls return it unchanged, even
        // when given another app id.
        if (api == null) {
            this.appId = weChatAppId;
            api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * 发送支付请求
     *
     * @param request 微信支付请求体
     */
    public void sendPayRequest(PayReq request) {
        // initApi must have run first, otherwise api is still null here.
        api.sendReq(request);
    }

    private static WeChatPayManager instance;
    private IWXAPI api;
    private String appId;
    private boolean debugMode = false;

}
