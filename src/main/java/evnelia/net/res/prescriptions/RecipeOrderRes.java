/*
 * A prescription order as returned by orderConfirm, orderDeliver, preDetails and prescriptions.
 * The pickup fields apply to self-collection, and address and logistics apply to delivery. Every
 * amount is a string, so any arithmetic needs parsing first.
 */
package evnelia.net.res.prescriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 处方订单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderRes implements Serializable {
    public String id;
    public String hosId;
    public String hosName;
    public String docName;
    public String commpatName;
    public String diagnosis;
    //NEEDHANDLE 待处理、WAITDELIVER 待配送、WAITTAKE 待取药、DONE 已完成
    public String status;
    public String totalFee;
    public String createTime;
    //取药地点（自取）
    public String takeHosName;
    //收货地址、物流公司（配送）
    public String address;
    public String logistics;
    //应付金额（药费，配送另加运费）
    public String payFee;
    //UNPAID 未支付、PAID 已支付
    public String payStatus;
}
