package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 描述：检查报告、检验报告和检验明细的请求，service 由请求设置
 */
public class CheckReportReq extends MBaseReq {
    public String hosPatid;//病人在医院的id（病案号）
    public String id;//报告id，空为全部
    public String assayno;//检验单号
}
