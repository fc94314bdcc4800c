/*
 * Asks for one patient's itemised inpatient cost list for a single date. Both orgid and hosid
 * identify the institution, as their comments show.
 */
package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 描述：住院日清单的请求
 */
public class HospitalizedpRriceReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiPrepaidInpatientGoldService.queryDailyCost";
    public String orgid;//机构标识
    public String hosid;//机构标识
    public String idcard;//证件号码
    public String idcardtype;//证件类型
    public String patientidentitycardnumber;//患者证件号码
    public String costdate;//费用日期 yyyy-MM-dd
}
