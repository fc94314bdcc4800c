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
}
