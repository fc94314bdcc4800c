package dranodor.net.req.other;

import modulebase.net.req.MBaseReq;

/**
 * 查询系统注释信息 by key (e.g. MATERIAL_FEE, NURSE_AGREEMENT).
 */
public class SysCommentReq extends MBaseReq {
    public String key;
}
