package dranodor.net.req.nurse;

import java.math.BigDecimal;
import java.util.List;

import modulebase.net.req.MBaseReq;

import dranodor.net.res.nurse.ChargesBean;

/**
 * 预约服务: the booking handed on to the confirm screen.
 */
public class ReservationServiceReq extends MBaseReq {
    public String docId;
    public String serveId;
    public String compatId;//就诊人
    public String addressId;
    public String hopeTime;//yyyy-MM-dd HH:mm:ss
    public BigDecimal totalFee;
    public List<ChargesBean> chargesBeans;
}
