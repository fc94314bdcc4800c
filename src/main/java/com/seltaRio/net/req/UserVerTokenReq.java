/*
 * Request body for the verification-token fetch, with service and bizType preset; only compatId is
 * left for the caller.
 */
package com.seltaRio.net.req;

import modulebase.net.req.MBaseReq;

public class UserVerTokenReq extends MBaseReq {
    public String service = "smarthos.aliyun.real.name.auth.token.get";
    public String bizType = "PAT_REAL_NAME_AUTH";
    public String compatId;
}
