/*
 * Result of a quick registration. Unknown JSON fields are ignored, and the class is Serializable.
 */
package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Describe:一键挂号的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FastRegisteredRes implements Serializable {
    public String id;//挂号id
    public String bookHosId;
    public String bookDeptId;
    public String bookDocId;
    public boolean pay;//已支付
}
