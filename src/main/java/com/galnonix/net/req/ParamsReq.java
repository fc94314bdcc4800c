/*
 * Query parameters for a track lookup: a terminal name and a time range in seconds.
 */
package com.galnonix.net.req;

import java.io.Serializable;

/**
 * 鹰眼轨迹 查询参数
 */
public class ParamsReq implements Serializable {
    //终端名称
    public String entity_name;
    //起止时间，单位秒
    public long start_time;
    public long end_time;
}
