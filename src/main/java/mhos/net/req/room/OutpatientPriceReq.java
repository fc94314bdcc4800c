/*
 * Asks for the online outpatient registration fee at the booking hospital.
 */
package mhos.net.req.room;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：网络门诊挂号费的请求类
 */
public class OutpatientPriceReq extends MBaseReq {
    public String bookHosId;//预约医院id
    public String service = "smarthos.online.outpatient.price";
}
