/*
 * Request for one news item's details, looked up by id under the info service.
 */
package information.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 资讯详情 by id.
 */
public class InformationDetailsReq extends MBaseReq {
    public String id;

    public InformationDetailsReq() {
        service = "smarthos.information.news.info";
    }
}
