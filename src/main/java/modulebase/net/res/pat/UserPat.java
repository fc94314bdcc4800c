package modulebase.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The user (the account's own patient).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPat implements Serializable {

    public String id;
    public String patName;
    public String patMobile;
    public String patIdcard;
    /** "M" or "F". */
    public String patGender;
    public String patAvatar;
    /** When the user logged in, as text. */
    public String loginTime;
    /** The user's own patient card. */
    public IllPatRes patRecord;

    public String getPatIdcard() {
        return patIdcard;
    }

    public void setPatRes(IllPatRes patRecord) {
        this.patRecord = patRecord;
    }

    /**
     * The name with all but the first character hidden, e.g. "张三丰" gives "张**".
     */
    @JsonIgnore
    public String getPatNameHint() {
        if (patName == null || patName.length() == 0) {
            return "";
        }
        StringBuilder hint = new StringBuilder(patName.substring(0, 1));
        for (int i = 1; i < patName.length(); i++) {
            hint.append('*');
        }
        return hint.toString();
    }
}
