package mhos.ui.bean;

import java.io.Serializable;

/**
 * 住院预交金的支付数据
 */
public class PayHospitalData implements Serializable {
    public String hosId;//医院id
    public String patId;
    public String patCardId;//就诊卡号（病人编码）
    public String patNumberId;//证件号码
    public String patNumberType;//证件类型
    public String hospitalizedNumber;//住院号
    public double price;//充值金额
}
