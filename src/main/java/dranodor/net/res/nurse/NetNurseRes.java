/*
 * Nursing home-page response built on the shared base result: nurse departments, popular nursing
 * services, an unread consult count, ads and the current home-nursing appointment detail.
 */
package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.SysAdSetting;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetNurseRes extends MBaseResult {

    public List<NurseDeptsRes> nurseDepts;
    public List<NurseServiceRes> hotNurseServes;

    /**
     * As a primitive it stays 0 when the field is absent.
     */
    public int noReadCConsultMessage;

    public List<SysAdSetting> adsettings;

    //上门护理有单子时的订单详情
    public NetOrdersDetailsRes nurseAppointmentVO;
}
