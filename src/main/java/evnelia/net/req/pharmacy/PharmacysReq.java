/*
 * Request body that holds hosType and the coordinates as strings, preset to the pharmacy list
 * service.
 */
package evnelia.net.req.pharmacy;

import modulebase.net.req.MBaseReq;

public class PharmacysReq extends MBaseReq {
    public String hosType;
    public String latitude;
    public String longitude;
    public String service = "smarthos.system.pharmacy.list";
}
