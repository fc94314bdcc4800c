/*
 * Request listing the historical prescriptions of the patient given by compatId and patId, with
 * the service set on construction.
 */
package evnelia.net.req.prescriptions;

import modulebase.net.req.MBaseReq;

/**
 * 历史处方
 */
public class HistoricalPrescriptionsReq extends MBaseReq {
    public String compatId;
    public String patId;

    public HistoricalPrescriptionsReq() {
        service = "smarthos.continuation.prescription.list";
    }
}
