package mmine.net.res.mailing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 病历复印 申请
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyapplyListRes implements Serializable {
    private String id;
    public String commpatName;
    //复印用途
    public String copyPurpose;
    //SEND 快递，TAKE 窗口自取
    public String appointmentType;
    //WAITPAY 待支付，WAITAUDIT 待审核，CANCEL 已取消
    public String status;
    public String createTime;
    //复印费用（元）
    public String totalFee;

    public String getId() {
        return id;
    }
}
