/*
 * Request body for the floor list; HosFloorsManager fills hosId.
 */
package dranodor.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 医院楼层分布.
 */
public class HosFloorsReq extends MBaseReq {
    public String hosId;
}
