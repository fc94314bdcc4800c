/*
 * Carries one hospital floor parsed from JSON; HospitaBlocksActivity turns floor into a group
 * header and each entry of places into a row under it.
 */
package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 医院的一层楼：楼层号（如 "1"）和该层的科室、窗口.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HosFloorRes implements Serializable {
    public String floor;
    public List<String> places;
}
