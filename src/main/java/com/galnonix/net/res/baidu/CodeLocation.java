/*
 * Latitude and longitude kept as strings, with unknown JSON fields ignored.
 */
package com.galnonix.net.res.baidu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * lng	经度
 * lat	纬度
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CodeLocation {

    public String lat, lng;

}
