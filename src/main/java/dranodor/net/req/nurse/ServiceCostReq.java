package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

/**
 * 明细费用 of a nurse service for the doctor and the address.
 */
public class ServiceCostReq extends MBaseReq {
    public String docId;
    public String serveId;
    public String addressId;
}
