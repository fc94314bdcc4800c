/*
 * Holds one consult chat message as mapped from JSON. Lazy getters read replyContent as a doctor
 * card, team service, article or exam. Each caches its result in a field and falls back to an
 * empty object, so none of them returns null. getNurseData, getContinuedData and getCaseData copy
 * values from replyContent into public fields when replyContentType matches. They must be called
 * before those fields are read.
 */
package modulebase.net.res.consult;

import android.text.TextUtils;

import com.common.json.JsonUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;
import java.util.Date;

import modulebase.data.ArticleBean;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.mdt.TeamServiceRes;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessage implements Serializable {

    public String id;//主键
    public String consultId;
    public Boolean hasAtta;//是否有附件[true,false]
    public Boolean isRead;
    public String replyContentType;//回复内容类型
    public String localityPath;//内容地址
    public String msgLevel;//消息级别
    public String sendId;//收件人ID
    public int sendType;//消息类型
    public String replierId;//回复者(用户)Id
    public String replierType;//回复用户类型
    public String docId;//推荐医生id
    public String recipeDiagnosis;
    public String recipeOrderId;

    public boolean is7NError;//是否上传过七牛，如果上传了没收到回复，则显示刷新按钮

    /**
     * Kept out of JSON mapping; it starts empty and only getCaseData fills it.
     */
    @JsonIgnore
    public String diagnosis = "";

    public String replyContent;//回复内容
    public String duration;

    public String getDuration(){
        if(TextUtils.isEmpty(duration)){
            return "";
        }
        String time = "";
        // duration is divided by 1000, so it is read as milliseconds. For example, 65000 gives 65
        // seconds and the result "1′5″", while 120000 gives "2′".
        int duration2 =  NumberUtil.parseInt(duration,0)/1000;
        // The minutes part appears only for at least 60 seconds and the seconds part only when
        // nonzero, so values under 1000 give "".
        if((duration2/60)>0){
            time = (duration2/60)+"\u2032";
        }
        if((duration2%60)>0){
            time += (duration2%60)+"\u2033";
        }
        return time;
    }

    public Date replyTime;

    private ChatExamine chatExamine;
    private ArticleBean chatArticle;

    @JsonIgnore
    public DocRes getRecommendDoc() {
        // A cached docRes is returned first. Only DOC_CARD messages parse replyContent; any other
        // type gets an empty DocRes, which is then cached as well.
        if(docRes != null){
            return docRes;
        }
        if("DOC_CARD".equals(replyContentType)){
            docRes = JsonUtil.fromJson(replyContent, DocRes.class);
        }
        if (docRes == null) {
            docRes = new DocRes();
        }
        return docRes;
    }

    @JsonIgnore
    public TeamServiceRes getRecommendMDT(){
        if(teamServiceRes != null){
            return teamServiceRes;
        }
        // Parses replyContent whatever the replyContentType is; if parsing yields null, an empty
        // TeamServiceRes is cached instead.
        teamServiceRes = JsonUtil.fromJson(replyContent, TeamServiceRes.class);
        if(teamServiceRes == null){
            teamServiceRes = new TeamServiceRes();
        }
        return teamServiceRes;
    }

    @JsonIgnore
    public void setRecommendMDT(TeamServiceRes teamServiceRes) {
        // Replaces the cache, so getRecommendMDT returns this value without parsing; passing null
        // makes the next get parse again.
        this.teamServiceRes = teamServiceRes;
    }

    @JsonIgnore
    private DocRes docRes;

    /**
     * json转java返回
     *
     * @return 返回java类
     */
    public ArticleBean getArticle() {
        // Parsed once and cached. A null result is replaced by an empty ArticleBean, so later
        // calls skip parsing.
        if (chatArticle == null) {
            chatArticle = JsonUtil.fromJson(replyContent, ArticleBean.class);
        }
        if (chatArticle == null) {
            chatArticle = new ArticleBean();
        }
        return chatArticle;
    }

    public ChatExamine getExamine() {
        // Same caching as getArticle; setChatExamine can preload this value or reset it to null.
        if (chatExamine == null) {
            chatExamine = JsonUtil.fromJson(replyContent, ChatExamine.class);
        }
        if (chatExamine == null) {
            chatExamine = new ChatExamine();
        }
        return chatExamine;
    }

    public void setChatExamine(ChatExamine examine) {
        chatExamine = examine;
    }

    public Date getReplyTime() {
        // Falls back to createTime when no replyTime arrived; the result is null if both are
        // missing.
        if (replyTime == null)
            return createTime;
        return replyTime;
    }

    @JsonIgnore
    private TeamServiceRes teamServiceRes;

    public String getMsgType() {
        // An empty content type means plain text. USER-level messages keep their content type, and
        // a typed message at any other level is reported as SYS.
        if (TextUtils.isEmpty(replyContentType))
            return "TEXT";
        if ("USER".equals(msgLevel))
            return replyContentType;
        return "SYS";
    }

    public Date createTime;

    @JsonIgnore
    public void getNurseData() {
        if ("NURSE".equals(replyContentType)) {
            JSONObject object;
            try {
                // A missing key or non-JSON content throws JSONException, which is printed. Fields
                // assigned before the failing key keep their new values, and the rest are left
                // unchanged.
                object = new JSONObject(replyContent);

                serviceTitle = object.get("title").toString();
                serviceMsg = object.get("content").toString();
                serviceName = object.get("name").toString();
                serviceId = object.get("id").toString();
                docId = object.get("docId").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @JsonIgnore
    public void getContinuedData() {
        // Only RECIPE messages are read; a missing recipeOrderId leaves recipeDiagnosis already
        // updated.
        if ("RECIPE".equals(replyContentType)) {//取出诊断和复诊处方id，方便做复诊处方
            JSONObject object;
            try {
                object = new JSONObject(replyContent);

                recipeDiagnosis = object.get("recipeDiagnosis").toString();
                recipeOrderId = object.get("recipeOrderId").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @JsonIgnore
    public void getCaseData() {
        if ("MEDICAL".equals(replyContentType)) {//取出诊断
            JSONObject object;
            try {
                object = new JSONObject(replyContent);
                // A missing diagnosis key throws JSONException, which is printed, and diagnosis
                // keeps its earlier value.
                Object obj = object.get("diagnosis");
                if (obj != null)
                    diagnosis = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String serviceTitle;//服务信标题
    public String serviceMsg;//服务信内容
    public String serviceName;//发送者名称
    public String serviceId;//服务信id  点击回复的时候用到


    /**
     * 客户端保存的字符串
     */
    public String clientStr;
}
