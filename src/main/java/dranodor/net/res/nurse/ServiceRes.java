package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResultObject;

/**
 * The whole body of a doctor's services (paged list of NurseServiceRes).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceRes extends MBaseResultObject<NurseServiceRes> {
}
