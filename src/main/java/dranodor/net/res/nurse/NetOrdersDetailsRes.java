package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 上门护理订单详情 (NetNurseRes.nurseAppointmentVO); no field is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetOrdersDetailsRes implements Serializable {
}
