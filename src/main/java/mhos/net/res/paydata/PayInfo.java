/*
 * Cost details of one project: ordering department, doctor and total, with Cost entries as the
 * itemised breakdown; unknown JSON fields are ignored.
 */
package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 项目的费用详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInfo implements Serializable {
    public String deptname;//开单科室
    public String docname;//开单医生
    public String totalcost;//费用金额
    public List<Cost> list;//费用明细
}
