/*
 * One examination report decoded by Jackson, plus a title and a type code that the caller attaches
 * afterwards through setDate. setDate is the only place the shown code sets those two private
 * fields. getTitle and isBingli read the attached title.
 */
package mhos.net.res.check;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检查报告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestReportResult implements Serializable {
    public String inspectitemname;//检查项目名称
    public String name;//姓名
    public String sex;//性别
    public String age;//年龄
    public String sjdocname;//送检医生
    public String checkdocname;//检查医生
    public String shdocname;//审核医生
    public String sjdate;//送检时间
    public String inspectdate;//检查时间
    public String inspectresult;//检查结果
    public String inspectdes;//检查结果描述
    /**
     * 页面标题和检查类型（字典编码），由列表页传入
     */
    private String title;
    private String dictCode;

    public void setDate(String title, String dictCode) {
        this.title = title;
        this.dictCode = dictCode;
    }

    @JsonIgnore
    public String getTitle() {
        return title;
    }

    /**
     * 1 或 M 为男，2 或 F 为女，其他原样显示
     */
    @JsonIgnore
    public String getGender() {
        if ("1".equals(sex) || "M".equals(sex)) return "男";
        if ("2".equals(sex) || "F".equals(sex)) return "女";
        return sex == null ? "" : sex;
    }

    public String getSjdate() {
        // Null becomes an empty string; the other plain getters in these classes return the raw
        // field.
        return sjdate == null ? "" : sjdate;
    }

    /**
     * 病理报告：标题含“病理”
     */
    @JsonIgnore
    public boolean isBingli() {
        // A null title, as before setDate is called, gives false; otherwise any title containing
        // 病理 counts.
        return title != null && title.contains("病理");
    }
}
