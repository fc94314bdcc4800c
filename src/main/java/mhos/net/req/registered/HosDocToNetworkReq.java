package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 功能描述：专科类 room
 */

public class HosDocToNetworkReq extends MBaseReq {
    /**
     * 	service		smarthos.user.book.doc.list.new	是
     bookHosId	预约医院ID	String	否
     bookDocId	预约医生ID	String	否
     type	类型	String	否

     */
    public String service = "smarthos.user.book.doc.list.new";
    /**
     * All three are optional and stay null until set; only service has a default.
     */
    public String bookHosId; //医院id
    public String bookDocId; //预约医生id
    public String type; //类型
}
