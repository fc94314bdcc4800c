/*
 * Request body holding one id, with the service preset to smarthos.serve.module.serve.list.
 */
package dranodor.net.req.mdt;

import modulebase.net.req.MBaseReq;

public class MdtTeamServiceReq extends MBaseReq {

    /**
     * id : STRING
     * service : smarthos.serve.module.serve.list
     */
    public String id;
    public String service="smarthos.serve.module.serve.list";
}
