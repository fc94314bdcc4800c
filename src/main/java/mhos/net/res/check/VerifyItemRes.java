/*
 * One row of a lab test's detail: item, result, unit and reference range, all kept as strings.
 */
package mhos.net.res.check;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检验明细的一项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VerifyItemRes implements Serializable {
    public String itemname;//项目
    public String result;//结果
    public String unit;//单位
    public String refrange;//参考范围
}
