/*
 * Holds the fields of a push message parsed from JSON, with unknown keys ignored, and maps the
 * message to the screen it opens. getRefreshClass picks an activity name and an action type from
 * type and consultType, then resolves the name through AppApplication.getActivityClass. It wraps
 * the result in a PushAction. JsonIgnore keeps both helper methods out of serialization.
 */
package com.app.ui.getui;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.ui.activity.AppApplication;

/**
 * 推送（消息）数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushVo implements Serializable {
    //推送类型
    public String type;
    public String consultType;
    public String consultId;
    public String followId;
    public String serveTitle;
    public String appointmentId;
    public String alertTitle;
    public String alertBody;
    public String recipeOrderId;
    public String hosId;
    public String hosPatid;
    public String id;
    public String idcard;
    public String idcardtype;

    /**
     * 团队客服的消息
     */
    @JsonIgnore
    public boolean isTeamHelper() {
        // Only consultType is checked, so a team customer message counts as one whatever its type.
        return "TEAM_CUSTOMER".equals(consultType);
    }

    /**
     * The screen a push of this type opens, as the message list opens it; null for an unknown type.
     */
    @JsonIgnore
    public PushAction getRefreshClass() {
        String name = null;
        // Stays 0, the consult code, unless a branch sets another; consult, video, follow, queue
        // and A2/A3 pushes all keep 0.
        int actionType = 0;
        // Checked first, so a team customer consult opens the message chat even when its type is a
        // consult type: type CONSULT_REPLY with consultType TEAM_CUSTOMER gives
        // MDocMsgChatActivity with action type 4.
        if (isTeamHelper() || "CUSTOMER_REPLY".equals(type)) {
            name = "MDocMsgChatActivity";
            actionType = 4;
        } else if ("CONSULT_REPLY".equals(type) || "CONSULT_AUTO_COMPLETE".equals(type)
                || "CONSULT_COMPLETE".equals(type) || "CONSULT_CANCEL".equals(type)
                || "CONSULT_AUTO_CANCEL".equals(type)) {
            // Reply, completion and cancel pushes open the video details for a VIDEO consult and
            // the plain details otherwise.
            name = "VIDEO".equals(consultType) ? "BriroLinDetailsVideoActivity" : "BriroLinDetailsActivity";
        } else if ("CONSULT_VIDEO".equals(type)) {
            name = "BriroLinDetailsVideoActivity";
        } else if ("FOLLOW_MESSAGE".equals(type)) {
            name = "ChatActivity";
        } else if ("QUEUE_NUM_REMIND".equals(type)) {
            name = "HospitaliPatQueryActivity";
        } else if ("A2".equals(type) || "A3".equals(type)) {
            name = "MMInePlusDetailActivity";
        } else if ("NURSE_ARRANGE_DISTRIBUTIVER".equals(type) || "NURSE_REGISTE_DOC".equals(type)
                || "NURSE_ARRANGE".equals(type) || "NURSE_CANCEL".equals(type)
                || "NURSE_CHANGE_TIME".equals(type) || "NURSE_DOC_CANCEL".equals(type)) {
            name = "NursingOrderDetailsActivity";
            actionType = 1;
        } else if ("RECIPE_SHIPPING".equals(type) || "RECIPE_AUDIT".equals(type)
                || "RECIPE_DISPENSING".equals(type)) {
            // Recipe pushes use type 2, while the three booking types below share type 3 but each
            // opens its own screen.
            name = "MePreDetailsActivity";
            actionType = 2;
        } else if ("BOOK_INSPECTION".equals(type)) {
            name = "CheckVerifyDetailActivity";
            actionType = 3;
        } else if ("BOOK_CHECK".equals(type)) {
            name = "CheckExamineDetailActivity";
            actionType = 3;
        } else if ("BOOK_MEDICAL".equals(type)) {
            name = "MedicalDetailsActivity";
            actionType = 3;
        }
        // An unmatched type leaves name null, and an unresolved name gives a null class; both
        // cases return null, which callers must handle.
        Class<?> cls = name == null ? null : AppApplication.instance.getActivityClass(name);
        if (cls == null) {
            return null;
        }
        // events stays the empty list that PushAction starts with.
        PushAction action = new PushAction();
        action.activityClass = cls;
        action.type = actionType;
        return action;
    }
}
