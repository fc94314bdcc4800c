/*
 * Home-page payload that pairs a list of ads with a single GhBespeakList record. Unknown JSON
 * properties are ignored, so extra server fields do not stop parsing.
 */
package mroom.net.res.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.SysAdSetting;

import mroom.net.res.order.GhBespeakList;

/**
 * 首页数据
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndexDataVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 广播列表
     */
    public List<SysAdSetting> adsettings;

    /**
     * 我最新的线上门诊预约
     */
    public GhBespeakList onlineOutpatient;

}
