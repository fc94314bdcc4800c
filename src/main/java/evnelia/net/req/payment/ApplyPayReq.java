/*
 * Shared body for the payment and pre-settlement calls. Unlike the other request classes here, it
 * sets no service itself.
 */
package evnelia.net.req.payment;

import modulebase.net.req.MBaseReq;

/**
 * 处方支付、订单支付、预结算（the request classes set the service）
 */
public class ApplyPayReq extends MBaseReq {
    public String orderId;
    public String ddid;
    public String orderNo;
    public String patid;
    public String patvisitid;
    //代煎 "1"
    public String isfrying;
    public Integer postNum;
    //支付渠道：ALIPAY、WECHATAPP
    public String tradeChannel;

    /**
     * true selects WECHATAPP and false selects ALIPAY; no other channel can be chosen through this
     * method.
     */
    public void setPayType(boolean isWXPay) {
        tradeChannel = isWXPay ? "WECHATAPP" : "ALIPAY";
    }
}
