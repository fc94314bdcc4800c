/*
 * Department summary that Jackson fills from JSON. It holds the basic department fields plus two
 * optional lists of DeptsMinorRes, and getItem chooses which of the two lists callers see.
 */
package modulebase.net.res.dept;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptBriefRes implements Serializable {
    public String id;
    public String deptName;
    public String deptIcon;
    public String deptCode;
    public String stdDeptId;
    public String hosId;
    public String deptContent;//描述
    public String creatorId;
    public Date createTime;

    public List<DeptsMinorRes> subDeptList;
    public List<DeptsMinorRes> yyghYyksList;

    /**
     * Returns subDeptList if it has entries, otherwise yyghYyksList if it has entries, otherwise a
     * new empty list, so callers never receive null.
     */
    public List<DeptsMinorRes> getItem() {
        if (subDeptList != null && subDeptList.size() > 0)
            return subDeptList;
        if (yyghYyksList != null && yyghYyksList.size() > 0)
            return yyghYyksList;
        else return new ArrayList<>();
    }
}
