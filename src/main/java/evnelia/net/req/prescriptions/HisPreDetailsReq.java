/*
 * Request for one historical prescription's details by order id, with the service fixed in the
 * constructor.
 */
package evnelia.net.req.prescriptions;

import modulebase.net.req.MBaseReq;

/**
 * 历史处方详情
 */
public class HisPreDetailsReq extends MBaseReq {
    public String orderId;

    public HisPreDetailsReq() {
        service = "smarthos.continuation.prescription.details";
    }
}
