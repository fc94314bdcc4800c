package mroom.net.req.order;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 智能诊室订单的请求（service 由各请求设置）
 */
public class MRoomOrderReq extends MBaseReq {
    public String hosId;//医院id
    public String patId;//用户id
    public String ddid;//订单id
    public List<String> orderIds;//订单id（叫号）
    public String hzid;//患者id
    public String numid;//号源id
    public String jzrid;//就诊人id
    public String jzkh;//就诊卡号
}
