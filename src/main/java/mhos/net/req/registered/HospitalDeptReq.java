/*
 * Standard department list request. Its Boolean flags stay null until set, while the int deptLevel
 * defaults to 0, which is not among the listed levels 1 to 4.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class HospitalDeptReq extends MBaseReq {
    public String service = "smarthos.system.stddept.list";
    public Boolean hasDept; //是否包含科室，false：不包含，true：包含
    public Boolean hasDoc; //是否包含医生(当设置为true时为预约挂号时需加载类型type|bookHosId)
    public int deptLevel; //科室级别（1.楼宇,2.一级科室,3.二级科室,4.三级专业科室）
}
