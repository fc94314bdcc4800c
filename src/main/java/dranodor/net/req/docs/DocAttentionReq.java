package dranodor.net.req.docs;

import modulebase.net.req.MBaseReq;

/**
 * 关注/取消关注医生. The caller sets the service (add or delete).
 */
public class DocAttentionReq extends MBaseReq {
    public String docId;
}
