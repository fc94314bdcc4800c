/*
 * One physical examination report as decoded by Jackson, with unknown properties ignored and
 * getGender translating the sex code for display.
 */
package mhos.net.res.check;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 体检报告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalReportRes implements Serializable {
    public String id;
    public String hosId;
    public String hosPatid;//病人在医院的id（病案号）
    public String medicalname;//体检项目
    public String name;//姓名
    public String sex;//性别
    public String age;//年龄
    public String medicaldate;//体检日期
    public String conclusion;//体检结论
    public String guide;//用药指导

    /**
     * 1 或 M 为男，2 或 F 为女，其他原样显示
     */
    @JsonIgnore
    public String getGender() {
        // Numeric and letter codes are both accepted, so "1" and "M" both give 男; null yields an
        // empty string.
        if ("1".equals(sex) || "M".equals(sex)) return "男";
        if ("2".equals(sex) || "F".equals(sex)) return "女";
        return sex == null ? "" : sex;
    }
}
