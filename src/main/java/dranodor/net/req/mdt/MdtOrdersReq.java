/*
 * Paged consult-list request filtered by statusList and consultTypeList, both null until set, with
 * a preset service string.
 */
package dranodor.net.req.mdt;

import java.util.List;

import modulebase.net.req.MBasePageReq;

public class MdtOrdersReq extends MBasePageReq {


    /**
     * service : smarthos.consult.my.list.page
     * statusList : []
     * consultTypeList : []
     */
    public List<String> statusList;
    public List<String> consultTypeList;
    public String service="smarthos.consult.my.list.page";
}
