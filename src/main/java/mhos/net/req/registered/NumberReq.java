package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 描述 ：号源的请求类
 */
public class NumberReq extends MBaseReq {
    public String hosid;//机构id
    public String schid;//排班id
    public String ampm;//1 上午；2 下午；3 全天
    public String sfSsPb;//不传时显示全部号源；0 不显示已过时间段的号源
    public String service = "smarthos.yygh.ApiNumberService.list";
}
