/*
 * Service offered by a doctor team, mapped from JSON: its name, price, payment state, daily reply
 * limit, duration and display text.
 */
package modulebase.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamServiceRes implements Serializable {
    public String id;
    public String creatorId;
    public String modifierId;
    public Date modifyTime;
    public Date createTime;
    public String serveTagValue;
    public String serveName; //服务名称
    public String servePrice; //服务价格
    public String teamId; //组id
    public String hosId; //医院id
    public String payStatus; //缴费状态 1：已缴费 0:未缴费
    public Integer everydayReplyTimes; //每天回复次数
    public String consultId; //环信4个客户的id(可能取不到值或为null)
    @JsonIgnore
    public String docId; //医生id
    @JsonIgnore
    public String msgId; //开始会话需要的id(可能取不到值或为null)
    @JsonIgnore
    public String conId; //会话消息id(可能取不到值或为null)
    public String serveId;
    public String serveDescription;//服务介绍
    public String serveIcon;//服务图标
    /**
     * The duration number and its unit come as separate fields and are not combined here.
     */
    public Integer serveLengthOfTime;
    public String serveLengthOfTimeUnit;
}
