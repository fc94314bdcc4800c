/*
 * One drug line of a prescription order: name, specification and quantity, all kept as strings.
 */
package evnelia.net.res.prescriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 处方药品
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderInfo implements Serializable {
    public String drugName;
    public String drugSpec;
    public String drugNum;
}
