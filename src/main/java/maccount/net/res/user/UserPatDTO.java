package maccount.net.res.user;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;

/**
 * 登录、注册、用户信息的结果：用户和用户本人的就诊人
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPatDTO implements Serializable {
    //用户
    public UserPat pat;
    //用户本人的就诊人（实名）
    public IllPatRes userCommonPatVo;

    /**
     * Takes the ID card number of the user's own patient record onto the user, where the record has one.
     */
    public void setPatIdCard() {
        if (pat == null || userCommonPatVo == null || TextUtils.isEmpty(userCommonPatVo.commpatIdcard)) {
            return;
        }
        pat.patIdcard = userCommonPatVo.commpatIdcard;
    }
}
