package dranodor.net.req.nurse.service;

import modulebase.net.req.MBaseReq;

/**
 * 服务详情 by the service id.
 */
public class ServeDetailsReq extends MBaseReq {
    public String id;

    public ServeDetailsReq() {
        service = "smarthos.nurse.serve.details";
    }
}
