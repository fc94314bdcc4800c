/*
 * Carries one nurse service parsed from JSON, keeping the price as cents text and handing it out
 * as yuan text.
 */
package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 护理服务.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseServiceRes implements Serializable {
    public String id;
    public String serveName;
    //服务价格(分)
    @JsonProperty
    public String servePrice;

    /**
     * The price in yuan with two decimals, e.g. "2550" gives "25.50".
     */
    @JsonIgnore
    public String getServePrice() {
        // Null, blank or unparsable text comes back as "0.00", because toYuan catches any
        // RuntimeException, including trim on null.
        return ChargesBean.toYuan(servePrice);
    }
}
