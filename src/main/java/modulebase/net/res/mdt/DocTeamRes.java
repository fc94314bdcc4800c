/*
 * Doctor team record that Jackson fills from JSON. It holds the team's profile text, hospital and
 * department ids, counters, member doctors and the services the team offers.
 */
package modulebase.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.doc.DocRes;

/**
 * 医生团队
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocTeamRes implements Serializable {
    public String id; //主键
    public String creatorId;
    private String modifierId;
    private Date modifyTime;
    public Date createTime;
    public String teamName;
    public String hosId; //医院id
    public String hosName; //医院名称
    public String deptId; //科室id
    public String teamAvatar; //组图像
    public String teamType; //团队类别
    public String teamResume; //医生简介
    public String teamLogo; //组海报
    public String teamAddress;
    public String teamSkill; //擅长
    public String teamIllness; //疾病
    public String teamPhone; //咨询电话
    /**
     * score and the counts below are boxed types, so each stays null when the JSON omits it and
     * needs a null check before unboxing.
     */
    public Double score; //评分
    public Integer deptNum; //科室数量
    public Integer cardViews; //浏览量
    public Integer showIndex;  //排序
    public List<DocRes> members; //组成员列表
    public List<TeamServiceRes> serveBaseInfoList; //获取组对应服务列表
    public Integer consultPrice; //咨询价格
}
