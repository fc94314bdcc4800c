/*
 * Request body naming one consult by consultId, with the service preset to
 * smarthos.consult.details.
 */
package dranodor.net.req.mdt;

import modulebase.net.req.MBaseReq;

public class MdtOrderDetailsReq extends MBaseReq {

    /**
     * consultId : STRING
     * service : smarthos.consult.details
     */
    public String consultId;
    public String service="smarthos.consult.details";
}
