/*
 * Doctor record from the server, with hospital and department names, the doctor's schedule list
 * and an optional single schedule slot. Jackson fills the public fields and deptSchemeList.
 * getWsSchemes reads only the first department schedule entry. getAM and getPM split that entry
 * into separate copies of the doctor, each holding one WsScheme in bookScheme for a per-slot view.
 * getDoc is the shared copier that both rely on.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.dept.DeptsMinorRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyysVo implements Serializable {

    public String schdate;//排班日期
    public String yyid;//医院id
    public String hisysid;//医生his系统的id
    public String ysid;//医生id
    public String ysxm;//医生姓名
    public String ysxb;//医生性别
    public String ysjs;//医生介绍
    public String yszc;//医生职称
    public Integer yszt;//医生状态
    public String ysxl;//医生学历
    public String ysjl;//医生简历
    public String yszpwjm;//医生照片
    public Integer xsxh;//排序号
    public String srm;//拼音
    public String ksid;//科室id
    public String ksmc;//科室名称
    public String ysmc;
    public String goodat;//擅长
    public String deptIds;//科室id
    public String schstate;//排班状态
    public List<DeptsMinorRes> yyghYyks;//医院的科室

    public String yymc;//医院名称
    public String yydj ;//医院等级
    public Date bookTime;//预约时间
    public Integer collectId;//id
    public String isCollect;

    private List<GhHisSchemeVo> deptSchemeList;

    public void setDeptSchemeList(List<GhHisSchemeVo> deptSchemeList) {
        this.deptSchemeList = deptSchemeList;
    }

    public List<GhHisSchemeVo> getDeptSchemeList() {
        return deptSchemeList;
    }
    //单独查看数据
    public WsScheme bookScheme;

    public WsScheme getScheme() {
        return bookScheme;
    }

    @JsonIgnore
    public boolean isDoc() { //判断是医生
        // Any ysid that parses to a non-zero number counts as a doctor. An unparsable or "0" id
        // counts as not a doctor.
        return NumberUtil.parseInt(ysid, 0) != 0;
    }

    /**
     * Lazy cache of the first department entry's schemeList. Once set, a later setDeptSchemeList
     * does not change it.
     */
    private List<WsScheme> wsSchemes; //排班

    public List<WsScheme> getWsSchemes() {
        // Returns null when there is no department schedule at all, so callers must check for
        // null.
        if (deptSchemeList == null || deptSchemeList.size() == 0)
            return null;
        if (wsSchemes == null) {
            wsSchemes = deptSchemeList.get(0).schemeList;
        }
        return wsSchemes;
    }

    /**
     * Returns null unless the first department entry has at least one scheme. Otherwise the result
     * is a fresh doctor copy whose bookScheme is scheme 0, with ksmc and ysmc taken from that
     * entry.
     */
    public YyghYyysVo getAM() {
        List<WsScheme> schemes = null;
        String ksmc = "";
        String ysmc = "";
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo schemeVo = deptSchemeList.get(0);
            ksmc = schemeVo.ksmc;
            ysmc = schemeVo.ysmc;
            schemes = schemeVo.schemeList;
        }

        YyghYyysVo ghHisDocSch = null;
        if (schemes != null && schemes.size() > 0) {
            ghHisDocSch = getDoc();
            ghHisDocSch.bookScheme = schemes.get(0);
            ghHisDocSch.ksmc = ksmc;
            ghHisDocSch.ysmc = ysmc;
        }
        return ghHisDocSch;
    }

    /**
     * Same as getAM, but it needs at least two schemes and uses scheme 1. So a list holding only
     * one slot yields an AM copy and a null PM.
     */
    public YyghYyysVo getPM() {
        List<WsScheme> schemes = null;
        String ksmc = "";
        String ysmc = "";
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo schemeVo = deptSchemeList.get(0);
            ksmc = schemeVo.ksmc;
            ysmc = schemeVo.ysmc;
            schemes = schemeVo.schemeList;
        }

        YyghYyysVo ghHisDocSch = null;
        if (schemes != null && schemes.size() > 1) {
            ghHisDocSch = getDoc();
            ghHisDocSch.bookScheme = schemes.get(1);
            ghHisDocSch.ksmc = ksmc;
            ghHisDocSch.ysmc = ysmc;
        }
        return ghHisDocSch;
    }

    /**
     * Shallow copy of the doctor's profile fields, with the yyghYyks list shared by reference.
     * ysmc, bookScheme, deptSchemeList, bookTime and the collect fields are left unset, so getAM
     * and getPM fill in what they need.
     */
    private YyghYyysVo getDoc() {
        YyghYyysVo yyghYyysVo = new YyghYyysVo();
        yyghYyysVo.ysid = ysid;
        yyghYyysVo.yyid = yyid;
        yyghYyysVo.hisysid = hisysid;
        yyghYyysVo.ysxm = ysxm;
        yyghYyysVo.ysxb = ysxb;
        yyghYyysVo.ysjs = ysjs;
        yyghYyysVo.yszc = yszc;
        yyghYyysVo.ysxl = ysxl;
        yyghYyysVo.ysjl = ysjl;
        yyghYyysVo.yszpwjm = yszpwjm;
        yyghYyysVo.yszt = yszt;
        yyghYyysVo.xsxh = xsxh;
        yyghYyysVo.srm = srm;
        yyghYyysVo.goodat = goodat;
        yyghYyysVo.deptIds = deptIds;
        yyghYyysVo.yyghYyks = yyghYyks;
        yyghYyysVo.yymc = yymc;
        yyghYyysVo.yydj = yydj;
        yyghYyysVo.ksmc = ksmc;
        yyghYyysVo.ksid = ksid;
        yyghYyysVo.schdate = schdate;
        return yyghYyysVo;
    }
}
