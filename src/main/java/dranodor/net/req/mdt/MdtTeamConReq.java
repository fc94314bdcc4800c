package dranodor.net.req.mdt;

import modulebase.net.req.MBaseReq;

/**
 * None of the IDs has a default, so any that are not set are sent as null.
 */
public class MdtTeamConReq extends MBaseReq{

    /**
     * serveId : STRING
     * service : smarthos.consult.team.video.issue
     * accepterId : STRING
     * consultMessageId : STRING
     * teamId : STRING
     * coustomerConsultId : STRING
     * compatId : STRING
     */
    public String serveId;
    public String accepterId;
    public String consultMessageId;
    public String teamId;
    public String coustomerConsultId;
    public String compatId;
    public String service="smarthos.consult.team.video.issue";
}
