package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 上门护理订单详情 (NetNurseRes.nurseAppointmentVO; 我的服务的一行).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetOrdersDetailsRes implements Serializable {
    public String id;
    public String serveName;
    //服务对象
    public String compatName;
    //服务地址
    public String address;
    //yyyy-MM-dd HH:mm:ss
    public String hopeTime;
    //总费用(分)
    @JsonProperty
    public String totalFee;

    /**
     * The fee in yuan with two decimals, e.g. "8250" gives "82.50".
     */
    @JsonIgnore
    public String getTotalFee() {
        return ChargesBean.toYuan(totalFee);
    }
}
