package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 描述：智能导诊 部位症状的请求
 */
public class SymptomReq extends MBaseReq {
    public String service = "smarthos.guide.symptom.list";
    public String partId;//部位id
    public String age;
    public String gender;//M 男；F 女
}
