package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 医院列表的 申请
 */

public class HospitalReq extends MBaseReq {
    /**
     * Fixed so serialized instances stay readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id  医院机构编号		否	按地理位置查询为空
     * cityid  	地区id		否	按地理位置查询为空
     * lat	纬度		否
     * lng	经度		否
     * learingid 	预约类型标识		否	1全部 2专科 3专病
     */
    public String cityid; /**地区id	否	按地理位置查询为空 */
    /**
     * cityid is the only declared query field and is null unless set.
     */
    public String service = "smarthos.yygh.ApiPlatBaseService.areaHosList";
}
