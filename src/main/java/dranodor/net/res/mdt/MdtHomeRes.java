/*
 * Response body holding a list of advertisement settings; Jackson skips unrecognized JSON
 * properties instead of failing.
 */
package dranodor.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import information.net.res.SysAdSetting;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MdtHomeRes implements Serializable {
    public List<SysAdSetting> adsettings;

}
