/*
 * Paged request for the user's messages; the paging fields come from MBasePageReq.
 */
package maccount.net.req.message;

import modulebase.net.req.MBasePageReq;

/**
 * 消息列表（分页）
 */
public class MessageListReq extends MBasePageReq {
    public MessageListReq() {
        service = "smarthos.user.pat.message.list";
    }
}
