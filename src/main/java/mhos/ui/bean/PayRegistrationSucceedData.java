package mhos.ui.bean;

import java.io.Serializable;

/**
 * 挂号成功的数据
 */
public class PayRegistrationSucceedData implements Serializable {
    public String hosId;//医院id
    public String orderId;//订单id
    public String id;//号源订单id
    public String pwd;//取号密码
}
