package evnelia.net.res.prescriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 院内处方
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionsHosRes implements Serializable {
}
