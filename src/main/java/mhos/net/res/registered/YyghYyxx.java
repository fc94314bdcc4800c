/*
 * Hospital summary used in registration: id, name, address, picture, level and online-clinic type.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyxx implements Serializable {
    public String yyid;//医院id
    public String yymc;//医院名称
    public String yydz;//医院地址
    public String yytp;//医院图片
    public String yydj;//医院等级
    public String isWlzmType;//网络门诊类型

    @JsonIgnore
    public String getHosLevel() {
        // A null level becomes an empty string; @JsonIgnore keeps this getter out of JSON mapping.
        return yydj == null ? "" : yydj;
    }
}
