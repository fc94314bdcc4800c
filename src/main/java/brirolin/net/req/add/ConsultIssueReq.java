package brirolin.net.req.add;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 发起咨询 (picture, department or follow-up consult): the patient and the question.
 */
public class ConsultIssueReq extends MBaseReq {
    public String consulterName;
    public String consulterMobile;
    public String consulterIdcard;
    public String consulterAge;
    public String consulterGender;
    public String illnessName;
    public String consultContent;
    public String docId;
    public String deptId;
    //科室咨询的价格（元）
    public String price;
    //附件id
    public ArrayList<String> attaIdList;
}
