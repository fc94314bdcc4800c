/*
 * A request body whose service name selects the launch image query.
 */
package com.app.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 启动页
 */
public class LaunchReq extends MBaseReq {

    public LaunchReq() {
        service = "smarthos.system.launch.image";
    }
}
