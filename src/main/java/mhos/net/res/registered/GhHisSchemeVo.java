/*
 * One department's schedule from the hospital system: department id and name, doctor name, and its
 * list of WsScheme slots.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 科室的排班
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GhHisSchemeVo implements Serializable {
    public String ksid;//科室id
    public String ksmc;//科室名称
    public String ysmc;//医生名称
    public List<WsScheme> schemeList;//排班
}
