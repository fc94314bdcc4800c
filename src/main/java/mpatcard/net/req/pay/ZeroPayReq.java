/*
 * Body of the zero-amount payment. The constructor fixes its service, so callers set only the
 * order fields.
 */
package mpatcard.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 零元订单支付
 */
public class ZeroPayReq extends MBaseReq {
    //订单类型（"3" 挂号）
    public String orderType;
    public String orderId;

    public ZeroPayReq() {
        service = "smarthos.pay.zero.submit";
    }
}
