/*
 * Carries the fields sent for one online outpatient registration. The service name is fixed,
 * attaIdList stays null unless assigned, and payType, being an int, is 0 until set.
 */
package mroom.net.req.registered;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * Describe:一键挂号
 */
public class FastRegisterReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.register";
    public List<String> attaIdList;
    public String bind;
    public String bookHosId;
    public String compatId;
    public String allergyHistory;
    public String diseaseDescription;
    public String familyHistory;
    public String pastHistory;
    public int payType;
    public String presentingComplaint;
}
