package dranodor.net.req.chat;

import modulebase.net.req.MBaseReq;

/**
 * 随访消息: the follow-up (followId) or the consultation it belongs to, as the push gives them.
 */
public class FollowMessagesReq extends MBaseReq {
    public String followId;
    public String consultId;
    public String consultType;
}
