package mhos.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：挂号订单的操作（取消、取号）请求类，service 由操作设置
 */
public class OrderActionReq extends MBaseReq {
    public String orgid;//机构id
    public String patid;//患者id
    public String orderid;//预约挂号id
    public String id;//当日挂号id
    public String qhmm;//取号密码
    public String numdate;//就诊日期
}
