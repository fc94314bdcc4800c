/*
 * One body part offered by guided triage, with its id, name, age and sex code kept as strings.
 */
package mhos.net.res.guide;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 智能导诊 身体部位
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartsRes implements Serializable {
    public String id;
    public String name;//部位名称
    public String age;
    public String partSex;//1 男；2 女
}
