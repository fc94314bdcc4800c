package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 住院预交金充值
 * 功能描述：支付
 */
public class HospitalizedpPayReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiPrepaidInpatientGoldService.recharge";
    public String orgid;//机构标识
    public String hosid;//机构标识
    public String idcard;//证件号码
    public String idcardtype;//证件类型
    public String patientidentitycardnumber;//患者证件号码
    public String inhospitalrecordnumber;//住院号
    public String patid;//病人id
    public String patvisitid;//就诊id
    public String patientcode;//病人编码
    public String payamount;//充值金额
    public String paytype;//支付方式 1 支付宝；3 微信

    /**
     * @param isAlipay true 支付宝，false 微信
     */
    public void setPayType(boolean isAlipay) {
        paytype = isAlipay ? "1" : "3";
    }
}
