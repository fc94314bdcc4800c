/*
 * Service item list request with a fixed service name and a preset serveType value.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 服务项目
 */

public class HosNetworkServiceReq extends MBaseReq {
    public String service = "smarthos.serve.type.serve.list";
    public String serveType = "HOS_SERVE";
}
