/*
 * One request shape serves both reading the last visit details and adding new ones. The service
 * set by each manager decides which fields are filled.
 */
package mroom.net.req.registered;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 就诊资料（补充资料、历史资料）的请求
 */
public class RegistrationDataReq extends MBaseReq {
    public String ddid;//订单id
    /**
     * Only the history read fills patId and hosId.
     */
    public String patId;
    public String hosId;
    public String diseaseDescription;
    public String presentingComplaint;
    public String pastHistory;
    public String familyHistory;
    public String allergyHistory;
    public List<String> attaIdList;
}
