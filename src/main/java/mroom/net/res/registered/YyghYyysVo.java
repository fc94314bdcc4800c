/*
 * Listing entry mapped from JSON with unknown properties ignored. deptSchemeList is private and
 * read through getDeptSchemeList. getWsSchemes looks only at that list's first element. isDoc
 * decides between doctor and department by parsing ysid.
 */
package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.dept.DeptsMinorRes;

/**
 * 医院数据
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyysVo implements Serializable {
    public Date bookTime;
    /**
     * 是否收藏 0 不收藏 ，-1，收藏
     */
    public String isCollect;
    public Integer collectId;
    public String deptIds;
    public String goodat;
    public String hisysid;//his医生id
    private List<GhHisSchemeVo> deptSchemeList;
    /**
     * 科室id
     */
    public String ksid;
    /**
     * 科室名称
     */
    public String ksmc;
    public String schdate;
    public String schstate;
    public String srm;
    public Integer xsxh;

    /**
     * 医生id
     */
    public String ysid;
    public String ysjl;
    public String ysjs;
    public String ysxb;
    public String ysxl;
    public String ysxm;
    public String yszc;
    public String yszpwjm;
    public List<DeptsMinorRes> yyghYyks;

    /**
     * 0 有号，1无号，2停诊
     */
    public Integer yszt;
    public String yydj;
    public String yyid;
    public String yymc;

    public List<GhHisSchemeVo> getDeptSchemeList() {
        return deptSchemeList;
    }

    /**
     * 科室还是医生
     */
    @JsonIgnore
    public boolean isDoc() {
        // A ysid that is missing, unparseable or equal to 0 falls back to 0, so the entry counts
        // as a department. A ysid of "123" gives true.
        return NumberUtil.parseInt(ysid, 0) != 0;
    }


    public List<WsScheme> getWsSchemes() {
        if (deptSchemeList == null || deptSchemeList.size() == 0) {
            // Returns null rather than an empty list, so callers must check for null. Entries
            // after the first are ignored.
            return null;
        }
        return deptSchemeList.get(0).schemeList;
    }


}
