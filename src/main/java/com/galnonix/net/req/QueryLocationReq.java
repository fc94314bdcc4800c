package com.galnonix.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 鹰眼轨迹 最新位置：the server forwards params to requestUrl
 */
public class QueryLocationReq extends MBaseReq {
    public ParamsReq params;
    public String requestUrl;

    public QueryLocationReq() {
        service = "smarthos.system.track.latest.point";
    }
}
