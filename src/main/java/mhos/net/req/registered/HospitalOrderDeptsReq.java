/*
 * Request with no parameters beyond the base request; it names only the service to call.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * Describe:获取可预约的科室列表
 */
public class HospitalOrderDeptsReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDepartmentService.oneClassDepartmentList";
}
