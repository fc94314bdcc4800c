package dranodor.net.req.other;

import modulebase.net.req.MBaseReq;

/**
 * 查询资讯详情 by id or by title. The caller sets the service.
 */
public class HelpDetailsReq extends MBaseReq {
    public String id;
    public String newsTitle;
}
