/*
 * Payment response that extends the generic wrapper, whose obj is a String, with an extra keyword
 * field.
 */
package evnelia.net.res.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResultObject;

/**
 * 支付：订单支付返回 obj，处方支付返回 keyword
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyPayRes extends MBaseResultObject<String> {
    public String keyword;
}
