/*
 * Evaluation record read from JSON; its getter turns the stored module code into a Chinese display
 * label.
 */
package modulebase.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 评价返回实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysComment implements Serializable {
    public String auditStatus;
    public String commenteeId;//被评论对象标识
    public String commenteeType;
    public String content;//评价内容
    public Date createTime;
    public String moduleDiyStr;//评价模块名称
    public String moudleId;
    public String moudleType;
    public String number;
    public String score;//评分


    /**
     * Each check is an exact, case-sensitive match and at most one can succeed. For example,
     * "VIDEO" gives 视频咨询, but "video", null or an unlisted code give "". Because a public getter
     * exists, Jackson serialization writes the label here rather than the raw code.
     */
    public String getModuleDiyStr() {
        String diy = "";
        if ("ONE2ONEPIC".equals(moduleDiyStr)) diy = "图文咨询";
        if ("PLATFORMPIC".equals(moduleDiyStr)) diy = "科室咨询";
        if ("VIDEO".equals(moduleDiyStr)) diy = "视频咨询";
        if ("NURSE".equals(moduleDiyStr)) diy = "专科护理";
        if ("ONLINE_OUTPATIENT".equals(moduleDiyStr)) diy = "网络诊间";
        if ("CONTINUATION_CONSULT".equals(moduleDiyStr)) diy = "复诊续方";
        if ("CONTINUATION_PRESCRIPTION".equals(moduleDiyStr)) diy = "慢病续方";
        return diy;
    }
}
