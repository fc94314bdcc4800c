/*
 * One delivery address from the server. Unknown JSON fields are ignored, and being Serializable
 * lets it be put in a Bundle or Intent.
 */
package mpatcard.net.res.express;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 收货地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpressAddrRes implements Serializable {
    public String id;
    //收货人
    public String name;
    public String mobile;
    //省市区
    public String areaName;
    //详细地址
    public String address;
    public String latitude;
    public String longitude;
    //默认地址
    public boolean isDefault;
}
