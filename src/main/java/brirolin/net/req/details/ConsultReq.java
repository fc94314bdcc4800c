package brirolin.net.req.details;

import modulebase.net.req.MBasePageReq;

/**
 * 咨询详情、对话列表、回复、业务操作（取消、退款、结束、点赞）、支付: the consult and what is done to it.
 */
public class ConsultReq extends MBasePageReq {
    public String consultId;
    public String consultType;
    //精品咨询的科室
    public String deptId;
    //精品咨询（他人公开的咨询）
    public Boolean choiceness;
    //回复内容、客户端消息标识、内容类型 TEXT/PIC/AUDIO
    public String replyContent;
    public String clientStr;
    public String replyContentType;
    //业务：1 取消并退款 2 取消 3 点赞 4 结束
    public Integer businessType;
    public String businessExtra;
    //支付方式 ALIPAY / WEIXIN
    public String payChannel;
}
