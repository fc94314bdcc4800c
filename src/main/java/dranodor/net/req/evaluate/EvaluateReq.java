package dranodor.net.req.evaluate;

import modulebase.net.req.MBasePageReq;

/**
 * 评论列表 (paged) of one commentee.
 */
public class EvaluateReq extends MBasePageReq {
    public String commenteeId;//被评论对象标识
}
