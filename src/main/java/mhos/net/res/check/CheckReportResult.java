/*
 * One lab test report row as deserialised by Jackson, with unknown JSON properties ignored.
 * Besides the raw fields it offers getGender, which turns sex codes into display text. getGender
 * is marked JsonIgnore, so Jackson skips it as a property.
 */
package mhos.net.res.check;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检验报告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckReportResult implements Serializable {
    public String assayno;//检验单号
    public String assaycode;//检验样本号
    public String assayname;//检验诊断
    public String assayitemname;//检验项目名称
    public String name;//姓名
    public String sex;//性别
    public String age;//年龄
    public String deptname;//科室
    public String sjdocname;//送检医生
    public String inspectdocname;//检验医生
    public String checkdocname;//审核医生
    public String collectiondate;//采集日期
    public String checkdate;//检验日期

    public String getDeptname() {
        return deptname;
    }

    /**
     * 1 或 M 为男，2 或 F 为女，其他原样显示
     */
    @JsonIgnore
    public String getGender() {
        if ("1".equals(sex) || "M".equals(sex)) return "男";
        if ("2".equals(sex) || "F".equals(sex)) return "女";
        // Any other value, for example "U", is shown unchanged, and null becomes an empty string,
        // so this getter never returns null.
        return sex == null ? "" : sex;
    }

    public String getCheckdocname() {
        return checkdocname;
    }

    public String getCollectiondate() {
        return collectiondate;
    }

    public String getCheckdate() {
        return checkdate;
    }
}
