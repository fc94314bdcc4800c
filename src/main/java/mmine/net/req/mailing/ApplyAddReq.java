/*
 * Body for submitting a medical-record copy application. The constructor fixes the service name,
 * and the caller fills the public fields, with appointmentType choosing postal delivery or pickup
 * at the window.
 */
package mmine.net.req.mailing;

import java.util.Date;

import modulebase.net.req.MBaseReq;

/**
 * 病历复印 申请
 */
public class ApplyAddReq extends MBaseReq {
    //SEND 邮寄，TAKE 自取
    public String appointmentType;
    public String commpatId;
    public String commpatName;
    public String commpatIdcard;
    public String commpatMobile;
    //住院号
    public String hospitalizedNo;
    public Date inHospitalTime;
    public Date outHospitalTime;
    //身份证正面、反面
    public String commpatIdcardAUrl;
    public String commpatIdcardBUrl;
    //收件人
    public String consigneeName;
    public String consigneeMobile;
    public String consigneeAddress;
    //复印用途、内容
    public String copyPurpose;
    public String copyContent;
    public String remark;

    public ApplyAddReq() {
        service = "smarthos.medical.record.send.apply.add";
    }
}
