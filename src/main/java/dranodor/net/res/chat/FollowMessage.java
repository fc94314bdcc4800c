/*
 * Chat message model filled by Jackson, with helpers that read msgType and msgContent.
 * getLastChatContent turns the type into a one-line preview, and getDuration formats a voice
 * length with padding. getArticle, getExamine and getConsultMsg parse msgContent into beans and
 * cache them in fields once a parse succeeds. getContinuedData copies two recipe fields out of
 * msgContent.
 */
package dranodor.net.res.chat;

import android.text.TextUtils;

import com.common.json.JsonUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import modulebase.data.chat.ChatArticleBean;
import modulebase.data.chat.ChatConsultBean;
import modulebase.data.chat.ChatExamineBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server fields with no matching member are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessage implements Serializable {
    public Date createTime;
    public Boolean msgReadStatus;
    public Date msgReadTime;
    public String msgSenderId, sendId;
    public int sendType;
    public boolean is7NError;
    public String msgSenderType;
    public String msgContent;
    public String clientStr;
    public String msgType;
    public String msgViewType;

    public String msgReciverType, msgReciverId, followDocpatId;//消息接收人身份类型,消息接收人ID,就诊人医生患者ID(DocPatInfo)
    public String msgLevel;//消息等级
    private ChatExamineBean chatExamine;
    private ChatArticleBean chatArticle;
    public String recipeDiagnosis;
    public String recipeOrderId;
    public String duration;
    public String localityPath;
    /**
     * Kept out of Jackson so that this derived boolean is not written as a property.
     */
    @JsonIgnore
    public boolean isMeSender() {
        return "PAT".equals(msgSenderType);//是否是自己发的消息
    }

    public String getLastChatContent() {
        // A null msgType is replaced with an empty string and stored back in the field, because
        // switching on a null String throws NullPointerException; the empty string then falls
        // through to default.
        if (msgType == null)
            msgType = "";
        switch (msgType) {
            case "ARTICLE":
                return "[文章]";
            case "TEXT":
                return msgContent;
            case "PIC":
                return "[图片]";
            case "RECIPE":
                return "医生为您开具了处方";
            case "INSPECT":
                return "[检验]";
            case "CHECK":
                return "[检查]";
            case "AUDIO":
                return "[语音]";
            case "CONSULT":
                // A consult body that fails to parse, or that has any other consultType, still
                // gets the generic consult label.
                ChatConsultBean consultBean = getConsultMsg();
                if (consultBean!=null){
                    if ("VIDEO".equals(consultBean.consultType)){
                        return "[视频咨询]";
                    }else  if ("CONTINUATION_CONSULT".equals(consultBean.consultType)){
                        return "[复诊续方]";
                    }
                }
                return "[咨询]";
            default:
                return "升级版本查看";
        }
    }

    public boolean getMsgSenderType() {
        return "PAT".equals(msgSenderType);//是否是自己发的消息
    }
    public String getMsgType() {
        return msgType;
    }
    public ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(msgContent);
        return urls;
    }

    public String getDuration() {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        String extra = "", time = "";
        // The duration is in milliseconds. "75000" gives 75 seconds, which passes the 10, 30 and
        // 60 thresholds and so adds three full-width spaces after 1′15″.
        int second = (int) (NumberUtil.parseLong(duration, 0) / 1000);
        // 时长越长，追加的全角空格越多
        if (second > 10) {
            extra += "　";
        }
        if (second > 30) {
            extra += "　";
        }
        if (second > 60) {
            extra += "　";
        }
        if (second > 120) {
            extra += "　";
        }

        // Zero parts are dropped: 120000 gives 2′ plus three spaces, and anything under 1000 gives
        // an empty string.
        int mm = second / 60;
        if (mm > 0) {
            time += mm + "′";
        }
        int ss = second % 60;
        if (ss > 0) {
            time += ss + "″";
        }
        time += extra;
        return time;
    }

    public ChatArticleBean getArticle() {
        // If the parse fails and leaves null, an empty bean is put in its place, so this never
        // returns null.
        if (chatArticle == null) {
            chatArticle = JsonUtil.fromJson(msgContent, ChatArticleBean.class);
        }
        if (chatArticle == null) {
            chatArticle = new ChatArticleBean();
        }
        return chatArticle;
    }

    /**
     * 解析检查
     *
     * @return
     */
    public ChatExamineBean getExamine() {
        // Unlike getArticle, this can return null, and a failed parse is retried on every call.
        if (chatExamine == null) {
            chatExamine = JsonUtil.fromJson(msgContent, ChatExamineBean.class);
        }
        return chatExamine;
    }

    /**
     * Cache for getConsultMsg, ignored by Jackson so it is neither read from nor written to JSON.
     */
    @JsonIgnore
    ChatConsultBean consultBean;
    /**
     * 解析咨询
     *
     * @return
     */
    @JsonIgnore
    public ChatConsultBean getConsultMsg() {
        if (consultBean == null) {
            consultBean = JsonUtil.fromJson(msgContent, ChatConsultBean.class);
        }
        return consultBean;
    }

    /**
     * 解析医生方法处方
     */
    public void getContinuedData() {
        // msgContent must be a JSON object with both keys. A missing key throws JSONException,
        // which is only printed, so recipeDiagnosis can be set while recipeOrderId keeps its old
        // value.
        if ((("RECIPE").equals(msgType))) {
            try {
                JSONObject jsonObject = new JSONObject(msgContent);
                 recipeDiagnosis = jsonObject.get("recipeDiagnosis").toString();
                 recipeOrderId = jsonObject.get("recipeOrderId").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }




}
