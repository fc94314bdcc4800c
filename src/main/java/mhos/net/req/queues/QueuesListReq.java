package mhos.net.req.queues;

import modulebase.net.req.MBaseReq;

/**
 * 描述：排队叫号列表的请求类，service 由请求设置（我的叫号，专家叫号，专家队列）
 */
public class QueuesListReq extends MBaseReq {
    public String idcard;//证件号码
    public String patientId;//病人id
    public String deptid;//科室id
}
