/*
 * Body for the waiting-list call, naming the department and the doctor.
 */
package mroom.net.req.waiting;

import modulebase.net.req.MBaseReq;

/**
 * Describe:候诊列表的请求
 */
public class WaitingsReq extends MBaseReq {
    public String ksid;//科室id
    public String ysid;//医生id
}
