/*
 * Asks for payment details of clinic items that are already paid, by type, clinic number, ID card
 * and visit card.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 已缴费项目的支付详情
 */
public class ExamPayReq extends MBaseReq {
    public String type;//类型
    public String clinicNum;//门诊号
    public String idcard;//身份证号
    public String hosPatid;//就诊卡号
    public String service = "smarthos.yygh.ApiHosPayService.clinicPaidDetails";
}
