/*
 * Request body holding one team id, with the service preset to smarthos.team.info.details.
 */
package dranodor.net.req.mdt;

import modulebase.net.req.MBaseReq;

public class MdtTeamDetailsReq extends MBaseReq {

    /**
     * id : STRING
     * service : smarthos.team.info.details
     */
    public String id;
    public String service="smarthos.team.info.details";
}
