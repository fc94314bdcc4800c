/*
 * Request body for the message fetch; service names the server endpoint being called.
 */
package modulebase.net.req.msg;

import modulebase.net.req.MBaseReq;

/**
 * 消息数据
 */
public class MsgReq extends MBaseReq {
    public String service = "smarthos.user.pat.index";
}
