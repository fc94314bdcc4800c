/*
 * Carries one academic dynamic entry parsed from JSON; unknown keys are ignored and the object is
 * Serializable.
 */
package dranodor.net.res.dynamic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 动态(学术).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicRes implements Serializable {
    public String id;
    //标题
    public String title;
    //发布时间
    public String createTime;
}
