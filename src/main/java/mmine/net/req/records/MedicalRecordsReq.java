/*
 * Body that lists the visit records of one patient, selected by compatId; the constructor sets the
 * service.
 */
package mmine.net.req.records;

import modulebase.net.req.MBaseReq;

/**
 * 就诊人的就诊记录
 */
public class MedicalRecordsReq extends MBaseReq {
    public String compatId;

    public MedicalRecordsReq() {
        service = "smarthos.medical.record.list";
    }
}
