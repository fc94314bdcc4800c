package dranodor.net.req.helper;

import modulebase.net.req.MBaseReq;

/**
 * consultId is a String here, although the field sample above shows a number.
 */
public class HelperChatReplyReq extends MBaseReq {

    /**
     * consultInfoType : STRING
     * replyContentType : STRING
     * consultId : 0
     * replyContent : STRING
     * consulterName : STRING
     * consulterIdcard : STRING
     * consulterMobile : STRING
     * service : smarthos.consult.coustomer.pic.reply
     */
    public String consultInfoType;
    public String replyContentType;
    public String consultId;
    public String replyContent;
    public String consulterName;
    public String consulterIdcard;
    public String consulterMobile;
    /**
     * Fixed operation name sent with every reply request.
     */
    public String service="smarthos.consult.coustomer.pic.reply";
}
