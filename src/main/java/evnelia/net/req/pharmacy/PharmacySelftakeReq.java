/*
 * Request that chooses the hospital where an order's medicine will be picked up, with an optional
 * decocting flag.
 */
package evnelia.net.req.pharmacy;

import modulebase.net.req.MBaseReq;

/**
 * 选择自取药房
 */
public class PharmacySelftakeReq extends MBaseReq {
    public String orderId;
    public String takeHosId;
    /**
     * Boxed, so it can stay null, unlike the primitive flag in OrderDeliverReq.
     */
    public Boolean decocting;

    public PharmacySelftakeReq() {
        service = "smarthos.recipe.order.selftake";
    }
}
