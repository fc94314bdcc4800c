/*
 * Request for the details of taking an order's medicine at a given hospital, with the service
 * fixed on construction.
 */
package evnelia.net.req.pharmacy;

import modulebase.net.req.MBaseReq;

/**
 * 药房取药详情
 */
public class PharmacyDetailsReq extends MBaseReq {
    public String orderId;
    public String takeHosId;

    public PharmacyDetailsReq() {
        service = "smarthos.recipe.order.take.details";
    }
}
