package modulebase.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The unread counts of the message service, as texts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgNew implements Serializable {

    /** 未读消息数 */
    public String countUnReadMessage;
    /** 未读问诊消息数量 */
    public String noReadCConsultMessage;
    /** 未读门诊消息数量 */
    public String noReadOutpatientMessage;
    /** 稍后回复条数 */
    public String countMessageBox;
}
