/*
 * Paged request body; id is set only for one appointment's details.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBasePageReq;

/**
 * 我的服务（上门护理订单，分页）和一个订单的详情 (id).
 */
public class NurseOrderReq extends MBasePageReq {
    public String id;
}
