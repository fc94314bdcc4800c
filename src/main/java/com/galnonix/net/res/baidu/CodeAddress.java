package com.galnonix.net.res.baidu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON fields are skipped, so extra response keys do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CodeAddress {

    /**
     * country	国家名称
     * country_code	国家编号
     * country_code_iso	国家ISO代码
     * country_code_iso2	国家ISO代码
     * province	省名
     * city	城市名
     * city_level	城市级别
     * district	区县名
     * town	乡镇名
     * adcode	行政区划代码
     * street	街道名
     * street_number	门址号码
     * direction	门址号码与所定位的地址间的方向
     */

    public String country, country_code, country_code_iso, country_code_iso2, province, city, city_level, district, town, adcode;

    /**
     * Every field is kept as a string, including codes and levels.
     */
    public String street, street_number, direction;
}
