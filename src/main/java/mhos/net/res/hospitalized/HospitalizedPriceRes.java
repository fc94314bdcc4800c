package mhos.net.res.hospitalized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 住院日清单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalizedPriceRes implements Serializable {
}
