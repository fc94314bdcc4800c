/*
 * Body for the address list and add calls; null fields are left out of the JSON.
 */
package mpatcard.net.req.express;

import com.fasterxml.jackson.annotation.JsonInclude;

import modulebase.net.req.MBaseReq;

/**
 * 收货地址：列表，添加
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExpressAddrReq extends MBaseReq {
    public String name;
    public String mobile;
    public String areaName;
    public String address;
    /**
     * Boxed, so a list request, which never sets it, leaves it out of the JSON.
     */
    public Boolean isDefault;
}
