package mhos.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 描述 ：获取的所有号源 请求类
 */

public class OrderNumberReq extends MBasePageReq {

    public String orderid;//订单id ,订单id和就诊卡号不能同时为空
    public String hzid; //就诊卡号
    public String id; //医院机构编码
    public String orgid;// 机构标识 未检查串场扫码 orgid
    public String patid; //必须
    public String idcard;// 证件号码 ,证件号码和证件类型这时空
    public String schtype;//号源类型 1普通预约，2当日，3当日不支付    单独传
    public String orderState;//订单状态       单独传

    /**
     * Default set on every instance; id and orgid are separate fields left to the caller.
     */
    public String hosId = "089802";
    public String service = "smarthos.yygh.apiOrderService.orderList";


}
