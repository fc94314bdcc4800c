package mhos.net.req.queues;

import modulebase.net.req.MBaseReq;

/**
 * 描述：叫号提醒的请求类
 */
public class QueuesRemindReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiWfCallService.remind";
    public String hosid;//机构标识
    public String deptid;//科室id
    public String docid;//医生id
    public String idcard;//证件号码
    public String userid;//用户id
    public String visitdate;//就诊日期
    public String ghnumber;//挂号序号
    public String remind;//提前几个号提醒
    public String type;//1 开启；2 关闭
}
