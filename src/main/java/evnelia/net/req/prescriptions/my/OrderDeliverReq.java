/*
 * Request to deliver a prescription order to a recipient's address through a chosen logistics
 * company at a given price.
 */
package evnelia.net.req.prescriptions.my;

import modulebase.net.req.MBaseReq;

/**
 * 配送
 */
public class OrderDeliverReq extends MBaseReq {
    public String orderId;
    public String areaCode;
    public String address;
    public String name;
    public String mobile;
    /**
     * Primitive, so it always has a value, false unless set.
     */
    public boolean decocting;
    public String logistics;
    public String logisticsPrice;

    public OrderDeliverReq() {
        service = "smarthos.recipe.order.deliver";
    }
}
