/*
 * One visit record: patient, doctor, department, diagnosis, visit time and record page address.
 * MMineRecordsActivity receives a list of these, and MMineRecordsIllsActivity receives a single
 * one.
 */
package mmine.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 病历
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalRecordDetailsRes implements Serializable {
    public String compatName;
    public String compatGender;
    public String compatAge;
    public String docName;
    public String deptName;
    //诊断
    public String diagnosisName;
    //就诊时间
    public Date outpatientTime;
    //病历地址
    public String medicalNetUrl;
}
