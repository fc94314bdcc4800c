/*
 * Doctor schedule request: the caller sets ysType and docId, while service and hosId are fixed
 * defaults.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：医生的出诊时间请求类 ,工作服务接口
 */

public class DocWorkReq extends MBaseReq {
    public String ysType; //1：获取当前周的出诊排版；2：获取所有本月排版
    public String docId; //医生id
    public String service = "smarthos.yygh.ApiDoctorService.yspbinfo";
    public String hosId = "089802";

}
