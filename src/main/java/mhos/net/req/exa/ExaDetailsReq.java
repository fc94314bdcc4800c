/*
 * Request body for the details of one check or lab application, identified by id.
 */
package mhos.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * 描述：检查检验详情的请求
 */
public class ExaDetailsReq extends MBaseReq {
    public String service = "smarthos.inspection.apply.details";
    public String id;//体检中心表的主键
}
