/*
 * Body for the user's list of copy applications; it carries only the service name.
 */
package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 我的申请
 */
public class MyapplyListReq extends MBaseReq {

    public MyapplyListReq() {
        service = "smarthos.medical.record.send.apply.list";
    }
}
