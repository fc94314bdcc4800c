/*
 * Request body for the patient list; only the service name set by the constructor is carried.
 */
package mmine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 就诊人列表
 */
public class IllPatReq extends MBaseReq {

    public IllPatReq() {
        service = "smarthos.user.commpat.list";
    }
}
