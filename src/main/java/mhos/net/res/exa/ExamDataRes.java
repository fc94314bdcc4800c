package mhos.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 检查检验单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDataRes implements Serializable {
    public String id;
    public String type;//INSPECT 检验；CHECK 检查
    public String commpatName;//就诊人姓名
    public String commpatPhone;//就诊人电话
    public String commpatIdcard;//就诊人身份证
    public String inspectionTypeName;//检查检验类型
    public String inspectionItemName;//检查检验项目
    public String sampleType;//标本
    public String diagnosis;//诊断
    public String symptom;//症状
    public String remark;//备注
    public String docName;//开单医生
    public Date createTime;//开单时间
}
