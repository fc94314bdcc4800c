/*
 * Stand-in for the Baidu location SDK's com.baidu.location.Poi (not served by any registry):
 * a point of interest near a located position, with its name and address.
 */
package com.baidu.location;

/**
 * 定位点附近的兴趣点
 */
public class Poi {

    private final String name;
    private final String addr;

    public Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
