package evnelia.net.res.prescriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 处方订单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderRes implements Serializable {
}
