package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 护理科室 (NetNurseRes.nurseDepts); no field is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseDeptsRes implements Serializable {
}
