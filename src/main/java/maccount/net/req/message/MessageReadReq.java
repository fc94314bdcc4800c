package maccount.net.req.message;

import modulebase.net.req.MBaseReq;

/**
 * 消息已读：messageId 一条；没有 messageId 的 service 为全部已读
 */
public class MessageReadReq extends MBaseReq {
    public String messageId;
}
