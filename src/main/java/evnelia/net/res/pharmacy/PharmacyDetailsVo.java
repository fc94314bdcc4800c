/*
 * Response data that extends RecipeOrderRes with a drug list, a shortage flag, a takeHosInfo
 * SysHosVo and an int total price.
 */
package evnelia.net.res.pharmacy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import evnelia.net.res.prescriptions.RecipeOrderInfo;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.res.hos.SysHosVo;

/**
 * Jackson skips unknown JSON fields here instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PharmacyDetailsVo extends RecipeOrderRes {
    public List<RecipeOrderInfo> drugList;
    public boolean shortageDrugFlag;
    public SysHosVo takeHosInfo;
    public int totalPrice;
}
