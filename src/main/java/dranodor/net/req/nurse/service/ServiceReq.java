package dranodor.net.req.nurse.service;

import modulebase.net.req.MBasePageReq;

/**
 * The services of a doctor (paged).
 */
public class ServiceReq extends MBasePageReq {
    public String docId;

    public ServiceReq() {
        service = "smarthos.nurse.serve.list";
    }
}
