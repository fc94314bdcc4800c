/*
 * Asks for the accompanying symptom details of one symptom within one body part.
 */
package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 描述：智能导诊 症状详情（伴随症状）的请求
 */
public class SymptommapDetailsReq extends MBaseReq {
    public String service = "smarthos.guide.symptom.details";
    public String symId;//症状id
    public String partId;//部位id
}
