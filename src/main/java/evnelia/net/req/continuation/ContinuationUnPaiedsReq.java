/*
 * Request body that carries an idcard, with the service and orgid values preset for the
 * unPaiedList call.
 */
package evnelia.net.req.continuation;

import modulebase.net.req.MBaseReq;

public class ContinuationUnPaiedsReq extends MBaseReq {
    public String idcard;
    public String service = "smarthos.yygh.ApiAddRecipeService.unPaiedList";
    public String orgid = "089802";
}
