/*
 * One pending-payment project as read from JSON, with a nested PayInfo for its breakdown. The
 * trailing fields (isGroup, isOption, the two indexes, itemSize, groupTime) are list display state
 * for grouped, selectable rows rather than charge data.
 */
package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 待缴费的项目
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectPayInfoRes implements Serializable {
    public String costdate;//费用日期
    public String coststate;//1 必须缴费（固定选中）
    public String deptname;//开单科室
    public String projecttype;//项目名称
    public String totalcost;//费用金额
    public String identificationnumber;//收费号
    public String medicalprescription;//处方号
    public PayInfo payInfo;//费用详情
    //列表显示用
    public boolean isGroup;//分组标题
    public boolean isOption;//选中
    public int groupIndex;
    public int itemIndex;
    public int itemSize;
    public String groupTime;
}
