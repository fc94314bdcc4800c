/*
 * One unpaid continuation prescription. ContinuationMainActivity shows its name, diagnosis, fee
 * and time, and passes the whole object to ContinuationPayActivity.
 */
package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 未缴费的续方处方
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnPaiedRes implements Serializable {
    //处方单号
    public String ddid;
    public String patid;
    public String patvisitid;
    public String commpatName;
    public String diagnosis;
    public String totalFee;
    public String recipeTime;
}
