package com.galnonix.net.res.baidu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * business	商圈信息
 * cityCode	城市编码
 * location	经纬度坐标
 * formatted_address	结构化地址信息
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CodeData {

    /**
     * Field names must match the response's JSON keys exactly, including their mixed casing.
     */
    public String business, cityCode, formatted_address;

    public CodeLocation location;

    public CodeAddress addressComponent;
}
