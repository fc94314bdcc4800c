/*
 * Paged request body carrying a consult info type plus the preset service string
 * smarthos.consult.coustomer.pat.list.
 */
package dranodor.net.req.helper;

import modulebase.net.req.MBasePageReq;

public class HelperHisReplyReq extends MBasePageReq {

    /**
     * consultInfoType : STRING
     * service : smarthos.consult.coustomer.pat.list
     */
    public String consultInfoType;

    public String service="smarthos.consult.coustomer.pat.list";
}
