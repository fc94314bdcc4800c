/*
 * Asks for the duty schedule of one department by its id.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：科室的排班请求类
 */
public class DeptWorkReq extends MBaseReq {
    public String deptId;//科室id
    public String service = "smarthos.yygh.ApiDepartmentService.kspbinfo";
}
