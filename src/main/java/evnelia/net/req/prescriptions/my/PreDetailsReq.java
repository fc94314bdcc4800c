/*
 * Request for one prescription order's details by orderId, with the service set in the
 * constructor.
 */
package evnelia.net.req.prescriptions.my;

import modulebase.net.req.MBaseReq;

/**
 * 处方详情
 */
public class PreDetailsReq extends MBaseReq {
    public String orderId;

    public PreDetailsReq() {
        service = "smarthos.recipe.order.details";
    }
}
