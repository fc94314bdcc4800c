/*
 * Doctor search request keyed by hosId; isLiftCycle stays false unless a caller sets it.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class HosNetworkDocReq extends MBaseReq {

    public String service = "smarthos.user.doc.search";

    public String hosId;//机构id
    public boolean isLiftCycle = false;// 全生命周期查询，目前仅互联互通接口服务对接  默认false
}
