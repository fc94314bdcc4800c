/*
 * Lists the clinic items awaiting payment for a patient at one institution.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 待缴费项目列表
 */
public class ProjectPayListReq extends MBaseReq {
    public String orgid;//机构标识
    public String hosPatid;//就诊卡号
    public String idcard;//身份证号
    public String service = "smarthos.yygh.ApiHosPayService.clinicPayList";
}
