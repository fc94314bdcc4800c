/*
 * Lists the second-level departments under the first-level department given by deptcode.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：二级科室的请求类
 */
public class HospitalDeptsMinorReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDepartmentService.secondClassDepartmentList";
    public String deptcode;//一级科室编码
}
