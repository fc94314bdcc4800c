/*
 * Response that holds only a list of SysAdSetting entries; any other JSON properties are ignored.
 */
package modulebase.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.SysAdSetting;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MdtHomeRes implements Serializable {
    public List<SysAdSetting> adsettings;
}
