/*
 * Result of placing an appointment order: the order ids on both sides, the two fees and the
 * pick-up password.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 预约挂号下单的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookOrderVo implements Serializable {
    public String ddid;//订单id
    public String orderid;//预约挂号id
    public String hisOrderId;//医院订单号
    public String regfee;//挂号费
    public String treatfee;//诊疗费
    public String qhmm;//取号密码

    public String getQhmm() {
        // A null password becomes an empty string for display.
        return qhmm == null ? "" : qhmm;
    }
}
