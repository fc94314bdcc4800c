/*
 * One patient file found at a hospital; unknown JSON fields are ignored. hosPatCount is a string,
 * so a count must be parsed before use.
 */
package mpatcard.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院的患者信息（就诊卡）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghHzxx implements Serializable {
    //病案号数量
    public String hosPatCount;
    //医院档案的病案号和卡类型
    public String recordNumber;
    public String medcardtype;
    public String name;
}
