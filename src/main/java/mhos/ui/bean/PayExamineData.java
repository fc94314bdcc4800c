/*
 * A Serializable holder for the hospital, patient, chosen fee number and amount due for an
 * outpatient payment.
 */
package mhos.ui.bean;

import java.io.Serializable;

/**
 * 门诊缴费的支付数据
 */
public class PayExamineData implements Serializable {
    public String hosId;//医院id
    public String payKey;//选中的收费号
    public String hosPatid;//就诊卡号
    public String patName;
    public String patId;
    public String patCardId;
    public double price;//应付金额
}
