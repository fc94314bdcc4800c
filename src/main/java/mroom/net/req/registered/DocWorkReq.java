package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * Describe:查询排班
 */
public class DocWorkReq extends MBaseReq {
    /**
     * Both ysType and wlmzState default to "1" unless reassigned.
     */
    public String service = "smarthos.yygh.ApiDoctorService.yspbinfo";
    public String docId;//排班得到的医生id
    public String date;//日期 yyyy-MM-dd
    public String ysType = "1";//1 在线2 普通
    public String wlmzState = "1";//1 在线2 普通
}
