package dranodor.net.req.department;

import modulebase.net.req.MBaseReq;

/**
 * 科室、热门科室、病种查询.
 */
public class DeptsReq extends MBaseReq {
    public String deptId;
    /** 精选科室 */
    public Boolean choiceness;
    /** 科室层级 */
    public Integer level;
    /** 带子科室 */
    public Boolean hasSub;
    /** 只要有医生的科室 */
    public Boolean hasDoc;
    /** 0 医生, 1 护士, 2 处方医生 */
    public Integer docType;
}
