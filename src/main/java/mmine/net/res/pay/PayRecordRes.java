/*
 * One entry from the payment record list. Response fields the class lacks are ignored, and
 * totalFee may be null.
 */
package mmine.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 支付记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayRecordRes implements Serializable {
    public String id;
    //支付的内容：挂号费、诊间支付、处方、病历复印
    public String payName;
    //金额（元），可为空
    public String totalFee;
    //ALIPAY 支付宝，WECHATAPP 微信
    public String tradeChannel;
    //PAID 已支付，其他待支付
    public String status;
}
