/*
 * Clinic payment pre-settlement result: order id and amount due, both kept as strings; unknown
 * JSON fields are ignored.
 */
package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 门诊缴费预结算
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClinicPayPreSettlement implements Serializable {
    public String ddid;//订单id
    public String amount;//应付金额
}
