/*
 * Serializable data for a checkup-report consultation: who the doctor is and where they work, plus
 * the fee, the reply count, the report date and the abnormal findings.
 */
package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 体检报告咨询：医生和体检异常描述
 */
public class MedicalConsultBean implements Serializable {

    public String docId;
    public String docName;
    public String docAvatar;
    public String docGender;
    public String docTitle;
    public String docDeptName;
    public String docHosName;
    //擅长
    public String docSc;
    //咨询费（元）
    public String docPrice;
    //可回复条数
    public int replyNumber;
    //报告日期
    public String medicalTime;
    //体检异常描述
    public String medicalDetails;
}
