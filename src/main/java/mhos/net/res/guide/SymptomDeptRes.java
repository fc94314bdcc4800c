/*
 * One recommended department from guided triage. The first two characters of stdDeptId carry the
 * first-level department code, and isNormDept exposes the private normDept flag.
 */
package mhos.net.res.guide;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 智能导诊 推荐科室
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SymptomDeptRes implements Serializable {
    public String deptName;//科室名称
    public String stdDeptId;//标准科室id，前两位为一级科室编码
    public String yymc;//医院名称
    /**
     * 是否普通科室
     */
    private boolean normDept;

    public boolean isNormDept() {
        return normDept;
    }
}
