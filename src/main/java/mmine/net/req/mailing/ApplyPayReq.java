/*
 * Body for paying a copy application: the id plus a trade channel; no service name is set here.
 */
package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 申请支付（ApplyPayRequest sets the service）
 */
public class ApplyPayReq extends MBaseReq {
    public String id;
    //支付渠道：ALIPAY、WECHATAPP
    public String tradeChannel;

    /**
     * true gives WECHATAPP and false gives ALIPAY, so this method can produce no other channel
     * value.
     */
    public void setPayType(boolean isWXPay) {
        tradeChannel = isWXPay ? "WECHATAPP" : "ALIPAY";
    }
}
