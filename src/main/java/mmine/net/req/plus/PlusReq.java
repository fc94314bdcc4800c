package mmine.net.req.plus;

import modulebase.net.req.MBaseReq;

/**
 * 服务包：列表、详情、申请使用
 */
public class PlusReq extends MBaseReq {
    //服务包id
    public String id;
}
