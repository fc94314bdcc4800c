/*
 * Inpatient deposit top-up history decoded by Jackson: a list of PayRecord entries, each holding
 * amount, time and pay type as strings. Unknown properties are ignored at both levels.
 */
package mhos.net.res.hospitalized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 住院预交金充值记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalizedPayRecordRes implements Serializable {
    public List<PayRecord> paymentrecord;

    /**
     * 一条充值记录
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PayRecord implements Serializable {
        public String payamount;//充值金额
        public String paytime;//充值时间
        public String paytype;//支付方式 1 支付宝；3 微信
    }
}
