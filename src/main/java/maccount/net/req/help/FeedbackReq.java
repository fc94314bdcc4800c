/*
 * Feedback request that carries the user's text in content.
 */
package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * 意见反馈
 */
public class FeedbackReq extends MBaseReq {
    public String content;

    public FeedbackReq() {
        service = "smarthos.user.pat.feedback.add";
    }
}
