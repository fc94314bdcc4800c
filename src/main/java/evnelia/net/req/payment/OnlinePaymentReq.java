/*
 * Request body that holds identificationnumbers, with the service and orgid preset to fixed values
 * at construction.
 */
package evnelia.net.req.payment;

import modulebase.net.req.MBaseReq;

public class OnlinePaymentReq extends MBaseReq {
    public String identificationnumbers;
    public String service = "smarthos.yygh.ApiAddRecipeService.addRecipePayPreSettlement";
    public String orgid = "4690010001";
}
