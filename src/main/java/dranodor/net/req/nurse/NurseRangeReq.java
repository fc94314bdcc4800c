package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

/**
 * 查询护工范围: whether the nurses serve the place of an address.
 */
public class NurseRangeReq extends MBaseReq {
    public String longitude;
    public String latitude;
}
