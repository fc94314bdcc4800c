/*
 * Department list request for queue calling, with fixed service and hospital id fields.
 */
package mhos.net.req.queues;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：排队叫号的科室的请求类
 */

public class QueuesDeptsReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDepartmentService.list";
    public String hosId = "089802";
}
