/*
 * Location-sorted organisation list request. longitude and latitude are boxed Doubles, so unlike
 * primitives they stay null until set.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 功能描述：按当前位置标准机构排序列表
 */

public class HosNetworkReq extends MBaseReq {
    public String service = "smarthos.hos.sorted.list";
    public Double longitude    ;//经度
    public Double latitude    ;// 纬度
    public String areaCode;//地区代码编码
    public String areaName;//地区名称
    public String hosName;//机构名称


}
