/*
 * Paged request for my check or lab applications, filtered by type.
 */
package mhos.net.req.exa;

import modulebase.net.req.MBasePageReq;

/**
 * 描述：我的检查检验列表的请求
 */
public class ExaMeDataReq extends MBasePageReq {
    public String service = "smarthos.inspection.apply.list";
    public String type;//INSPECT 检验；CHECK 检查
}
