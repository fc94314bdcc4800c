/*
 * Department entry that can arrive with either of two sets of field names. Its getters fill the
 * standard-department id and the name from the alternate fields when the primary ones are empty.
 */
package modulebase.net.res.dept;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 科室对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsMinorRes implements Serializable {
    /**
     * 科室id
     */
    public String id;//组列表返回,三方返回
    public String ksmc;//三方返回
    public String deptName;
    /**
     * 归属医院id
     */
    public String HosId;
    public String yyid;
    public String yymc;
    /**
     * 所属标准科室id
     */
    public String bzksid;
    /**
     * 为复诊提供 标准科室数据
     */
    public String ksid;//三方返回
    /**
     * 科室代码
     */
    public String deptCode;

    /**
     * 坐诊状态
     */
    public String kspbzt;//0 停诊 1 出诊 2 全天停诊（不展示号源）
    public String todayKspbzt;
    /**
     * 是否有排班时间
     */
    public Boolean hasScheme;
    /**
     * 科室描述
     */
    public String ksms;

    /**
     * When bzksid is null or empty, id is written into it, so later direct reads of the field also
     * see the fallback value.
     */
    public String getBzksid() {
        if (TextUtils.isEmpty(bzksid))
            bzksid = id;
        return bzksid;
    }

    /**
     * Uses the same lasting fallback: an empty deptName is replaced by ksmc and kept.
     */
    public String getDeptName() {
        if (TextUtils.isEmpty(deptName))
            deptName = ksmc;
        return deptName;
    }

}
