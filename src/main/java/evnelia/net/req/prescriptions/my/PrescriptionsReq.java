/*
 * Paged request for the user's prescription orders, filtered by status; the paging fields come
 * from MBasePageReq.
 */
package evnelia.net.req.prescriptions.my;

import modulebase.net.req.MBasePageReq;

/**
 * 我的处方
 */
public class PrescriptionsReq extends MBasePageReq {
    //NEEDHANDLE 待处理、WAITDELIVER 待配送、WAITTAKE 待取药
    public String status;

    public PrescriptionsReq() {
        service = "smarthos.recipe.order.list";
    }
}
