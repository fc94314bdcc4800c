package mhos.net.req.hospitalized;

import modulebase.net.req.MBasePageReq;

/**
 * 住院预交金充值
 * 功能描述：支付充值记录查询
 */

public class HospitalizedpPayRecordReq extends MBasePageReq {

    /**
     * Fixed so serialized instances stay readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    public String hosid;//	机构标识		否
    public String orgid;// 机构标识		否
    /**
     * Fill only one pair: idcard/idcardtype for query type 0, the patientidentitycard pair for
     * type 1.
     */
    public String idcard;//	证件号码		否	查询类型为0时必传，为1时空
    public String idcardtype;// 证件类型		否	查询类型为0时必传，为1时空
    public String patientidentitycardnumber;//	患者证件号码		否	查询类型为0时空，为1时传
    public String patientidentitycardtype;//	患者证件类型		否	查询类型为0时空，为1时传
    public String service = "smarthos.yygh.ApiPrepaidInpatientGoldService.queryRechargeRecord";//	业务方法	String	否

}
