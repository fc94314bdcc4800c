package com.app.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 启动页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LaunchRes implements Serializable {
    //启动图地址
    public String paramValue;
}
