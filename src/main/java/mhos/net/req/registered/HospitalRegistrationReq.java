package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：挂号支付的请求类
 */
public class HospitalRegistrationReq extends MBaseReq {
    public String orgid;//机构id
    public String ddid;//订单id
    public String paytype;//支付方式 1 支付宝；3 微信

    public HospitalRegistrationReq() {
        service = "smarthos.yygh.apiOrderService.pay";
    }

    /**
     * @param isAlipay true 支付宝，false 微信
     */
    public void setPayType(boolean isAlipay) {
        paytype = isAlipay ? "1" : "3";
    }
}
