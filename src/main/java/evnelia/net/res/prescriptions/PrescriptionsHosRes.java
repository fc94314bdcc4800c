/*
 * An in-hospital prescription record, as returned by hisPreDetails and historicalPrescriptions.
 * All fields are strings, including the drugs.
 */
package evnelia.net.res.prescriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 院内处方
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionsHosRes implements Serializable {
    public String id;
    public String hosName;
    public String deptName;
    public String docName;
    //诊断
    public String diagnosis;
    //药品
    public String drugs;
    public String recipeTime;
}
