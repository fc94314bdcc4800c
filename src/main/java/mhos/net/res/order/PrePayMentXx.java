/*
 * Jackson-mapped pre-settlement result for taking a number; fees stay strings and unknown JSON
 * fields are ignored.
 */
package mhos.net.res.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 取号预结算
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrePayMentXx implements Serializable {
    public String ddid;//订单id
    public String regfee;//挂号费
    public String treatfee;//诊疗费
}
