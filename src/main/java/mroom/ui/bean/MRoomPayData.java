/*
 * Holds the data for paying a registration fee and, as the class comment says, the result of
 * pre-paying it. It is Serializable, and Jackson skips any unknown JSON field when parsing it.
 */
package mroom.ui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 挂号缴费的数据，也是预缴挂号费的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MRoomPayData implements Serializable {
    public String ddid;//订单id
    public String orderid;//预约挂号id
    public String hosId;
    public String idcard;//身份证
    public String isWlmz;//4 网络门诊
    public String regfee;//挂号费
    public String treatfee;//就诊费用
    public String patid;
    public String patvisitid;
    public String patName;
    public String numberId;
    public int time;//300 挂号
}
