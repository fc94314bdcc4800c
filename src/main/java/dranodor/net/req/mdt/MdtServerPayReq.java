/*
 * Payment request for one consult: a consultId plus a tradeChannel string, with the service preset
 * to smarthos.consult.pay.
 */
package dranodor.net.req.mdt;

import modulebase.net.req.MBaseReq;

public class MdtServerPayReq extends MBaseReq {

    /**
     * service : smarthos.consult.pay
     * consultId : STRING
     * tradeChannel : ALIPAY
     */
    public String consultId;
    public String tradeChannel;
    public String service="smarthos.consult.pay";
}
