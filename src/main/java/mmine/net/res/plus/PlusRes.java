/*
 * One service package with its usage counts. isPaid and getStateText derive the display state, and
 * JsonIgnore keeps Jackson from treating them as JSON properties.
 */
package mmine.net.res.plus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 服务包
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlusRes implements Serializable {
    public String id;
    public String plusName;
    public String plusContent;
    //价格（元）
    public String plusPrice;
    //可使用次数，已使用次数
    public int limitTimes;
    public int usedTimes;
    //PAID 已付款，其他未付款
    public String payStatus;

    @JsonIgnore
    public boolean isPaid() {
        // Written with the constant first, so a null payStatus counts as unpaid instead of
        // throwing.
        return "PAID".equals(payStatus);
    }

    /**
     * 未付款；已付款：还有次数，或已达到限制次数
     */
    @JsonIgnore
    public String getStateText() {
        if (!isPaid()) {
            return "未付款";
        }
        // For example, limitTimes 5 with usedTimes 5 gives 已达到限制次数; a paid package with limitTimes
        // 0 always reports the limit.
        return usedTimes >= limitTimes ? "已达到限制次数" : "已付款";
    }
}
