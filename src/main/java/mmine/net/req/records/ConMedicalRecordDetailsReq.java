/*
 * Body that fetches one medical record by id; the constructor fixes the service name.
 */
package mmine.net.req.records;

import modulebase.net.req.MBaseReq;

/**
 * 病历详情
 */
public class ConMedicalRecordDetailsReq extends MBaseReq {
    public String id;

    public ConMedicalRecordDetailsReq() {
        service = "smarthos.medical.record.details";
    }
}
