/*
 * Pending-payment projects of one visit, grouped under a cost date and department; each
 * ProjectPayInfoRes in list is one payable project.
 */
package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 一次就诊的待缴费项目
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectPayRes implements Serializable {
    public String costdate;//费用日期
    public String deptname;//科室
    public List<ProjectPayInfoRes> list;
}
