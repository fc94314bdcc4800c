/*
 * One named fee line inside a project's cost details, with the amount kept as a string; extra JSON
 * fields are skipped.
 */
package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 项目里的一条费用
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cost implements Serializable {
    public String costname;//费用名称
    public String totalcost;//费用金额
}
