/*
 * Serializable holder for a news list and an ad-setting list. @JsonIgnoreProperties makes Jackson
 * skip unknown JSON fields instead of failing.
 */
package information.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.SysAdSetting;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationHomeRes implements Serializable {
    public List<InformationIntroRes> newsPage;
    public List<SysAdSetting> adSettingPage;

}
