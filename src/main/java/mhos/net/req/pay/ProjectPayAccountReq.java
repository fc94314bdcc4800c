package mhos.net.req.pay;

import modulebase.net.req.MBasePageReq;

/**
 * 门诊收费账单
 *
 */

public class ProjectPayAccountReq  extends MBasePageReq {

    /**
     * hosPatid	就诊卡号		否
     * identificationNumbers	身份证号		否
     * service	业务方法 smarthos.yygh.ApiHosPayService.clinicPayPreSettlement		否
     */
    private static final long serialVersionUID = 1L;

    /**
     * All three identifying fields are optional, and this class enforces none of them.
     */
    public String orgid;//	机构标识		否
    public String hosPatid;//	就诊卡号		否
    public String identificationNumbers;// 身份证号		否
    public String service = "smarthos.yygh.ApiHosPayService.clinicPayPreSettlement";


}
