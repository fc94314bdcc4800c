package dranodor.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.doc.DocRes;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so added server fields
 * stay harmless.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocTeamRes implements Serializable {
    /**
     * "cardViews": 0,
     * "consultPrice": 0,
     * "creatorId": "string",
     * "deptId": "string",
     * "deptNum": 0,
     * "hosId": "string",
     * "hosName": "string",
     * "id": "string",
     * "members": [],
     * "modifierId": "string",
     * "score": 0,
     * "serveBaseInfoList": [],
     * "showIndex": 0,
     * "teamAddress": "string",
     * "teamAvatar": "string",
     * "teamIllness": "string",
     * "teamName": "string",
     * "teamPhone": "string",
     * "teamResume": "string",
     * "teamSkill": "string"
     */
    public String id, hosId, hosName, deptId, creatorId, teamName, teamAddress, teamPhone, teamSkill, teamIllness, teamResume, teamAvatar, teamLogo, teamType;
    /**
     * Boxed types stay null when a key is absent, keeping missing distinct from zero.
     */
    public Integer showIndex, deptNum, cardViews, consultPrice;
    public List<TeamServiceRes> serveBaseInfoList;
    public List<DocRes> members;
    public Double score;
    public Date createTime;
    /**
     * Private with no accessors, so Jackson's default visibility leaves these null after
     * deserialization.
     */
    private String modifierId;
    private Date modifyTime;
}
