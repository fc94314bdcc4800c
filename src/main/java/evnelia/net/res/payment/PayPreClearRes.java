package evnelia.net.res.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 预结算
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayPreClearRes implements Serializable {
    //应付金额
    public String totalFee;
}
