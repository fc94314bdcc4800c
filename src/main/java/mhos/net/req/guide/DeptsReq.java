/*
 * Asks for recommended departments from one symptom and the list of chosen symptom detail ids.
 */
package mhos.net.req.guide;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 描述：智能导诊 推荐科室的请求
 */
public class DeptsReq extends MBaseReq {
    public String service = "smarthos.guide.dept.list";
    public List<String> detailId;//选中的症状详情id
    public String symId;//症状id
}
