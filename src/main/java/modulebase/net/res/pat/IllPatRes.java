/*
 * Real-name patient record filled from JSON, with a list of UserCommonPatRecord entries keyed by
 * bookHosId. updatePatRecord replaces or appends one entry per hospital, onPatRecordUnbound drops
 * one, and getCommonPatRecord and getHosName look one up. The other getters turn raw fields such
 * as hosPatCount, the ID type and the medical card code into display labels or HIS codes, with
 * fallbacks for empty values.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.util.other.GenderUtil;

/**
 * 基本就诊人，实名制
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IllPatRes implements Serializable {
    public String id;
    public String creatorId;
    public String creatorType;
    public String modifierId;
    public String modifierType;
    public Date modifyTime;
    public Date createTime;
    public String commpatName;//患者姓名
    public String commpatMobile;//患者手机号
    public String commpatIdcard;//患者身份证号
    public String commpatIdcardType;
    public Date commpatBirthday;//患者生日
    public String commpatAge;//患者年龄
    public String commpatAgeDesc;//患者年龄描述
    /**
     * Jackson sets this through setAuthStatus; code reads it through isAuthStatusTest.
     */
    private boolean authStatus;//用户认证状态
    public String commpatGender;//患者性别
    public String patId;
    public String recordNumber;// 病历号码
    public String hosPatCount;
    /**
     * 医保卡类型
     */
    public String medcardtype;

    /**
     * areaName&areaCode非实名制病例必填
     */
    public String areaName;
    public String areaCode;

    /**
     * 是否是自己
     */
    public boolean self;
    /**
     * 与本人关系
     */
    public String relationship;

    public List<UserCommonPatRecord> userCommonPatRecords;

    public void setAuthStatus(boolean authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * Replaces the first entry with the same bookHosId in place, keeping its position, or appends
     * the record when none matches; the list is created on first use. record must be non-null. A
     * null bookHosId throws only when the list already has entries.
     */
    @JsonIgnore
    public void updatePatRecord(UserCommonPatRecord record) {
        String hosId = record.bookHosId;
        boolean flag = false;
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        for (int i = 0; i < userCommonPatRecords.size(); i++) {
            if (hosId.equals(userCommonPatRecords.get(i).bookHosId)) {
                userCommonPatRecords.set(i, record);
                flag = true;
                break;
            }
        }
        if (!flag)
            userCommonPatRecords.add(record);
    }

    /**
     * Removes only the first entry whose bookHosId equals hosId, so later duplicates remain. A
     * null list becomes empty, so later reads find an empty list instead of null. A null hosId
     * throws once the list has entries.
     */
    @JsonIgnore
    public void onPatRecordUnbound(String hosId) {
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        for (int i = 0; i < userCommonPatRecords.size(); i++) {
            if (hosId.equals(userCommonPatRecords.get(i).bookHosId)) {
                userCommonPatRecords.remove(i);
                break;
            }
        }
    }

    /**
     * The three checks run in order and later ones overwrite earlier ones. "3" first gives 已绑定,
     * then " 已绑定3家医院" with a leading space. "0" gives 暂未绑定病案号. A negative count keeps 已绑定.
     */
    public String getILlNumberInfo() {
        String patRecordInfo = "";
        if (android.text.TextUtils.isEmpty(hosPatCount))
            return "暂未绑定病案号";
        if (NumberUtil.parseInt(hosPatCount) != 0) patRecordInfo = "已绑定";
        if (NumberUtil.parseInt(hosPatCount) == 0) patRecordInfo = "暂未绑定病案号";
        if (NumberUtil.parseInt(hosPatCount) > 0)
            patRecordInfo = " 已绑定" + hosPatCount + "家医院";
        return patRecordInfo;

    }

    /**
     * Returns an empty string when the list is null or no entry matches hosId.
     */
    public String getHosName(String hosId) {
        UserCommonPatRecord record = getCommonPatRecord(hosId);
        if (record != null)
            return record.bookHosName;
        return "";
    }

    /**
     * Turns a null record number into an empty string; getPatRecordNumber differs only in using
     * 暂未绑定 as the placeholder.
     */
    public String getCompatRecordNumber() {
        if (android.text.TextUtils.isEmpty(recordNumber)) {
            return "";
        }
        return recordNumber;
    }

    @JsonIgnore
    public String getPatRecordNumber() {
        if (android.text.TextUtils.isEmpty(recordNumber)) {
            return "暂未绑定";
        }
        return recordNumber;
    }

    @JsonIgnore
    public String getPatIdCard() {
        if (android.text.TextUtils.isEmpty(commpatIdcard)) {
            return "";
        }
        return commpatIdcard;
    }

    /**
     * Linear search that returns the first match, or null when the list is null or nothing
     * matches.
     */
    @JsonIgnore
    public UserCommonPatRecord getCommonPatRecord(String hosId) {
        if (userCommonPatRecords == null) return null;
        UserCommonPatRecord record = null;
        for (int i = 0; i < userCommonPatRecords.size(); i++) {
            if (hosId.equals(userCommonPatRecords.get(i).bookHosId)) {
                record = userCommonPatRecords.get(i);
                break;
            }
        }
        return record;
    }

    /**
     * Uses the same test as getILlNumberInfo: any non-zero count, including a negative one, counts
     * as bound.
     */
    @JsonIgnore
    public boolean isBindRecord() {       //病历号是否已匹配
        if (TextUtils.isEmpty(hosPatCount)) return false;
        if (NumberUtil.parseInt(hosPatCount) != 0) return true;
        return false;
    }

    public String getPatAge() {     //患者年龄 默认为0
        if (TextUtils.isEmpty(commpatAge)) {
            return "0";
        } else {
            return commpatAge;
        }
    }

    public String getPatGender() {     //患者性别
        return GenderUtil.getGenderName(commpatGender);
    }

    /**
     * Returns 暂无 when either the type or the number is empty, so a type without a number gets no
     * label; unlisted type codes give 未知.
     */
    @JsonIgnore
    public String getCertType() {
        if (TextUtils.isEmpty(commpatIdcardType) || TextUtils.isEmpty(commpatIdcard))
            return "暂无";
        String certType = "";
        switch (commpatIdcardType) {
            case "CN":
                certType = "大陆身份证";
                break;
            case "HK":
                certType = "香港通行证";
                break;
            case "TW":
                certType = "台湾通行证";
                break;
            case "PASSPORT":
                certType = "护照";
                break;
            case "OTHER":
                certType = "其他";
                break;
            default:
                certType = "未知";
        }
        return certType;
    }

    /**
     * Maps the code strings "0" to "4" to card type names; an empty value or any other code gives
     * an empty string.
     */
    @JsonIgnore
    public String getMedCardType() {
        if (TextUtils.isEmpty(medcardtype)) {
            return "";
        }
        String name;
        switch (medcardtype) {
            case "0":
                name = "省医保";
                break;
            case "1":
                name = "市医保";
                break;
            case "2":
                name = "市民卡";
                break;
            case "3":
                name = "农保";
                break;
            case "4":
                name = "就诊卡";
                break;
            default:
                name = "";
        }
        return name;

    }

    /**
     * Only CN maps to "0". Null, HK, TW, PASSPORT and any other code all give "3", because those
     * cases only repeat the default.
     */
    @JsonIgnore
    public String getHisCardType() {
        String type = "3";    //大陆身份证为"0"，其余为"3"
        if (commpatIdcardType == null) return type;
        switch (commpatIdcardType) {
            case "CN":
                type = "0";
                break;
            case "HK":
                type = "3";
                break;
            case "TW":
                type = "3";
                break;
            case "PASSPORT":
                type = "3";
                break;
        }
        return type;
    }
    @JsonIgnore
    public boolean isAuthStatusTest() {
        return authStatus;
    }
}
