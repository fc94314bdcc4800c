package brirolin.net.res.details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.data.consult.ConsultInfo;

/**
 * The consultation just issued and how long it waits for payment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsConsultRes implements Serializable {
    public ConsultInfo consultInfo;
    //支付剩余秒数
    public int payWaitSeconds;
}
