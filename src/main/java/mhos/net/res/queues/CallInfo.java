/*
 * Queue-calling status of one registration: department, doctor, my number, the number now being
 * called and how many people are ahead. The getters derive display values from these fields, and
 * @JsonIgnore keeps Jackson from treating them as extra properties.
 */
package mhos.net.res.queues;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 叫号信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CallInfo implements Serializable {
    public String deptid;//科室id
    public String deptname;//科室名称
    public String docid;//医生id
    public String docname;//医生姓名
    public String docpic;//医生头像
    public String visitdate;//就诊日期
    public String ghnumber;//我的号
    public String newnumber;//当前叫号
    public String beforenum;//前面的人数
    public String remindnum;//提前几个号提醒，空为未开启

    /**
     * 没有医生为普通号
     */
    @JsonIgnore
    public String getDocName() {
        return TextUtils.isEmpty(docname) ? "普通号" : docname;
    }

    @JsonIgnore
    public String getDocPic() {
        return docpic;
    }

    @JsonIgnore
    public String getTime() {
        // A null date becomes an empty string, so callers can set text or concatenate without a
        // null check.
        return visitdate == null ? "" : visitdate;
    }

    @JsonIgnore
    public boolean isHaveRemind() {
        // The reminder counts as on whenever remindnum has any text; for example "0" is not empty,
        // so it still returns true.
        return !TextUtils.isEmpty(remindnum);
    }
}
