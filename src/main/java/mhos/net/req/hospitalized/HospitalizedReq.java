/*
 * Queries inpatient records at one institution by ID document number and type; the service field
 * names the backend operation.
 */
package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 描述：住院信息查询的请求
 */
public class HospitalizedReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiPrepaidInpatientGoldService.queryInhospitalRecord";
    public String orgid;//机构标识
    public String idcard;//证件号码
    public String idcardtype;//证件类型
}
