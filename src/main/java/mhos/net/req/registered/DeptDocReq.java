/*
 * Holds the parameters for one department schedule-list call as public fields on top of the shared
 * base request; service is fixed and isPb starts at "0".
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * Describe:根据科室获取在线排班列表
 */
public class DeptDocReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDoctorService.pblist";
    public String deptId;
    public String date;// 日期;mm.yyyy
    public String wlmzState;
    public String isSspb;// 0时,不显示已经完成时间段的排班;1时显示所有的排班
    public String isPb = "0";//（是否显示停诊/无排班医生 1.显示，0不显示) 默认不显示

}
