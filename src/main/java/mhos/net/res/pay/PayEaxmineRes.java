/*
 * Payment order response: the base wrapper with a String result, plus keyword holding the payment
 * id; unknown JSON fields are skipped.
 */
package mhos.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResultObject;

/**
 * 支付下单的结果：整个返回体，keyword 为支付id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayEaxmineRes extends MBaseResultObject<String> {
    public String keyword;//支付id
}
