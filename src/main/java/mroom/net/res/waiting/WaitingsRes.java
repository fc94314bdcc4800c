/*
 * Waiting-room entry for one patient, parsed from JSON with unknown fields ignored. getStatus
 * turns waitingStatus into a display label.
 */
package mroom.net.res.waiting;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WaitingsRes extends MBaseResult {
    public String id;
    public String module;
    public String compatId;//医院id
    public String compatName;//医院名称
    public String outpatientNo;//门诊id
    public String patAvatar;//患者头像
    public String patId;//患者id
    public String patGender;//患者性别
    public String waitingStatus;//候诊状态

    @JsonIgnore
    public String getStatus(){
        // The empty check must come first, because a switch on a null String throws
        // NullPointerException. Only WAITING_INTOVIDEO and INTOVIDEO produce text; WAITING, empty
        // input and unknown codes all give "".
        if (TextUtils.isEmpty(waitingStatus)) {
            return "";
        } else {
            switch (waitingStatus) {
                case "WAITING":
                    return "";
                case "WAITING_INTOVIDEO":
                    return "已进入视频等待";
                case "INTOVIDEO":
                    return "就诊中";
                default:
                    return "";
            }
        }
    }

}
