/*
 * Department detail request: the id to look up plus a fixed service name.
 */
package mhos.net.req.dept;

import modulebase.net.req.MBaseReq;

/**
 * 描述：科室详情的请求
 */

public class DeptDetailReq extends MBaseReq {
    public String id; //	科室id
    public String service = "smarthos.system.stddept.details";
}
