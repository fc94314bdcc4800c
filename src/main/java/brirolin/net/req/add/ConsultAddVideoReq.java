package brirolin.net.req.add;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 发起视频咨询: the patient, the wished time and the question.
 */
public class ConsultAddVideoReq extends MBaseReq {
    public String consulterName;
    public String consulterMobile;
    public String consulterIdcard;
    public String hopeTime;
    public String illnessName;
    public String consultContent;
    public String docId;
    //就诊人id
    public String compatId;
    //附件id
    public ArrayList<String> attaIdList;
}
