/*
 * Hospital record from JSON with location, contact details, famous doctors and MDT service
 * entries. getDistan formats the distance field for display.
 */
package modulebase.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.mdt.TeamServiceRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysHosVo implements Serializable {

    public String id;
    public String platHosId;//平台医院id
    public String hosName;
    public String hosShortname;
    public String hosLevel;
    public String hosLabel;
    public String hosPic;
    public String hosPhone;
    public String hosAddress;
    public String hosCharacteristic;
    public String hosContent;
    public String longitude;//经度
    public String latitude;//纬度
    public String areaCode;
    public String docIntroduce;
    /**
     * 实时距离计算得到
     */
    public Double distance;
    /**
     * 名医
     */
    public List<DocRes> famousUserDocList;

    /**
     * mdt服务信息
     */
    public List<TeamServiceRes> serveBaseInfoList;
    public boolean isNotOpen;

    @JsonIgnore
    public String getDistan() {
        if (distance == null) return "未知";
        else if (distance < 1000) return distance.intValue() + "米";
        else {
            // At 1000 or more the value becomes kilometres with one decimal. For example, 12345 /
            // 100 = 123.45, rint gives 123, and /10 gives "12.3km". rint rounds halves to even, so
            // 1250 gives 1.2km. Below 1000 the value is truncated, so 999.9 shows "999米".
            Double long_dis = distance / 100;
            long_dis = Math.rint(long_dis) / 10;
            return long_dis + "km";
        }
    }
}
