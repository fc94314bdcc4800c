/*
 * Asks for the fee breakdown of one payable item, by visit card, charge number and prescription
 * number.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 缴费项目的费用明细
 */
public class ProjectPayDetailsReq extends MBaseReq {
    public String hosPatid;//就诊卡号
    public String identificationnumber;//收费号
    public String medicalprescription;//处方号
    public String service = "smarthos.yygh.ApiHosPayService.clinicPayDetails";
}
