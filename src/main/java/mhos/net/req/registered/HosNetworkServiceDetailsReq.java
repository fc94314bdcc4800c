/*
 * Service item detail request: the item id plus a fixed service name.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class HosNetworkServiceDetailsReq extends MBaseReq{
    public String service = "smarthos.serve.type.serve.details";
    public String id;
}
