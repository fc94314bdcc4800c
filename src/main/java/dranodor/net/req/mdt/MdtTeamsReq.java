/*
 * Paged team query that adds a search string and a team type filter.
 */
package dranodor.net.req.mdt;

import modulebase.net.req.MBasePageReq;

public class MdtTeamsReq extends MBasePageReq {

    /**
     * searchString : STRING
     * teamType : STRING
     */
    public String searchString;
    public String teamType;
}
