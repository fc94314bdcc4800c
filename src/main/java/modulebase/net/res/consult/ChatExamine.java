/*
 * Exam or lab order shown in a chat, mapped from JSON with unknown fields ignored.
 */
package modulebase.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatExamine implements Serializable {
    public String id;
    public String type;// INSPECT:检验  CHECK: 检查
    public String inspectionTypeName;
    public String inspectionItemName;
    public String diagnosis;

    public String getType() {
        // Any type other than CHECK or INSPECT, null included, gives the empty string as its
        // label.
        String str = "";
        if ("CHECK".equals(type)) {
            str = "检查单";
        }
        if ("INSPECT".equals(type)) {
            str = "检验单";
        }
        return str;
    }
}
