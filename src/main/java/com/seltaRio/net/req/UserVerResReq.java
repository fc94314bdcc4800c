/*
 * Request body for the verification-result query; service is preset and bizId is set by the
 * caller.
 */
package com.seltaRio.net.req;

import modulebase.net.req.MBaseReq;

public class UserVerResReq extends MBaseReq {
    public String service = "smarthos.aliyun.real.name.auth.result.get";
    public String bizId;
}
