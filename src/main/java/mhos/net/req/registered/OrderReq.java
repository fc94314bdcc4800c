package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：预约挂号下单的请求类，service 由请求按挂号类型设置
 */
public class OrderReq extends MBaseReq {
    public String orgid;//机构id
    public String patid;//患者id
    public String patvisitid;//就诊id
    public String jzkh;//就诊卡号
    public String numid;//号源id（当天挂号）
    public String patnumid;//号源id（普通挂号）
}
