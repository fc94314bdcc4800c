package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 描述：智能导诊 身体部位的请求
 */
public class PartReq extends MBaseReq {
    public String service = "smarthos.guide.part.list";
    public String sex;//1 男；2 女
    public String partSex;//M 男；F 女
}
