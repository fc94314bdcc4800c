/*
 * Request fields for a continuation application. Its service and type are set by
 * AddContinuationManager.setReq, not by a constructor.
 */
package evnelia.net.req.continuation;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 申请续方
 */
public class AddContinuationReq extends MBaseReq {
    public String compatId;
    public String patId;
    public String commpatName;
    public String commpatMobile;
    public String commpatIdcard;
    //病案号
    public String commpatMedicalRecord;
    public String remark;
    //附件id
    public List<String> attaIdList;
    //EXTERNAL 院外处方
    public String type;
}
