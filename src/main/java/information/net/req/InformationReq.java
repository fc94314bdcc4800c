/*
 * Paged request for the news list of one plate, chosen by moduleId.
 */
package information.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * 资讯列表 of one plate (paged).
 */
public class InformationReq extends MBasePageReq {
    public String moduleId;

    public InformationReq() {
        service = "smarthos.information.news.list";
    }
}
