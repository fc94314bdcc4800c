package mhos.ui.bean;

import java.io.Serializable;

/**
 * 挂号的支付数据
 */
public class PayRegistrationData implements Serializable {
    public String hosId;//医院id
    public String ddid;//订单id
    public String orderId;//预约挂号id
    public String price;//费用
    public boolean isOrderDay;//当天挂号
    public int time;//支付剩余秒数
}
