/*
 * Inpatient stay information decoded by Jackson, plus a patient object carried between screens.
 * getState turns the status string into 0, 1 or -1. getHosTypeString and getHosTypeTag both switch
 * on getState, so the label and the colour always match. All three are JsonIgnore, so they are not
 * treated as properties.
 */
package mhos.net.res.hospitalized;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;

/**
 * 住院信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Hzzyxx implements Serializable {
    public String patientname;//患者姓名
    public String idcard;//证件号码
    public String medcardno;//病案号
    public String inhospitalrecordnumber;//住院号
    public String inhospitalstatus;//住院状态 0 在院；1 出院
    public String deptname;//科室
    public String wardname;//病区
    public String bedid;//床号
    public String begintime;//入院时间
    public String endtime;//出院时间
    public String totalamount;//总计费用
    public String payamount;//共交预缴金
    public String arrearageamount;//预缴金余额
    /**
     * 就诊人，页面之间传递
     */
    public IllPatRes pat;

    /**
     * @return 0 在院；1 出院；-1 无入院信息
     */
    @JsonIgnore
    public int getState() {
        if ("0".equals(inhospitalstatus)) return 0;
        if ("1".equals(inhospitalstatus)) return 1;
        // Null or any other value, such as "2", falls through to -1, which the label shows as
        // having no admission record.
        return -1;
    }

    @JsonIgnore
    public String getHosTypeString() {
        switch (getState()) {
            case 0:
                return "在院";
            case 1:
                return "已出院";
            default:
                return "暂无入院信息";
        }
    }

    /**
     * @return 状态的颜色
     */
    @JsonIgnore
    public int getHosTypeTag() {
        switch (getState()) {
            case 0:
                // Color.parseColor turns each fixed hex string into an ARGB int, and the default
                // case also covers -1.
                return Color.parseColor("#F6AD3C");
            case 1:
                return Color.parseColor("#1DBEBE");
            default:
                return Color.parseColor("#FB3559");
        }
    }
}
