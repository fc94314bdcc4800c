/*
 * Places an in-clinic payment order for an existing order id, with payType choosing the payment
 * channel.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 诊间支付下单
 */
public class ProjectPayReq extends MBaseReq {
    public String ddid;//订单id
    public String payType;//1 支付宝 3 微信
    public String patName;
    public String patId;
    public String patCardId;
    public String service = "smarthos.yygh.ApiHosPayService.clinicPay";
}
