/*
 * Body that fetches one copy application by id; the constructor fixes the service name.
 */
package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 申请详情
 */
public class ApplyDetailsReq extends MBaseReq {
    public String id;

    public ApplyDetailsReq() {
        service = "smarthos.medical.record.send.apply.details";
    }
}
