/*
 * Request that confirms receipt of the prescription order named by orderId, with the service set
 * in the constructor.
 */
package evnelia.net.req.prescriptions.my;

import modulebase.net.req.MBaseReq;

/**
 * 确认收货
 */
public class OrderConfirReq extends MBaseReq {
    public String orderId;

    public OrderConfirReq() {
        service = "smarthos.recipe.order.confirm";
    }
}
