package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 费用明细: one charge of a nurse service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChargesBean implements Serializable {
    //费用名称
    public String serveName;
    //价格(分)
    @JsonProperty
    public String servePrice;

    /**
     * The price in yuan with two decimals, e.g. "1250" gives "12.50".
     */
    @JsonIgnore
    public String getServePrice() {
        return toYuan(servePrice);
    }

    /**
     * Cents to yuan text; empty or unreadable cents count as 0.
     */
    static String toYuan(String cents) {
        BigDecimal value;
        try {
            value = new BigDecimal(cents.trim());
        } catch (RuntimeException e) {
            value = BigDecimal.ZERO;
        }
        return value.movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
