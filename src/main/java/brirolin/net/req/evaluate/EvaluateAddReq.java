/*
 * Request body that EvaluateAddManager.setData fills for the comment-add service.
 */
package brirolin.net.req.evaluate;

import modulebase.net.req.MBaseReq;

/**
 * 评价一次就诊（挂号订单）或咨询
 */
public class EvaluateAddReq extends MBaseReq {
    //咨询id，"-1" 为挂号订单的评价
    public String consultId;
    //挂号订单id
    public String orderId;
    //被评论对象标识（医院）
    public String commenteeId;
    //评分 1-5
    public int score;
    /**
     * Text typed by the user; it may be empty.
     */
    public String content;
}
