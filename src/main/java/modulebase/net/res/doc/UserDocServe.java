package modulebase.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医生开通的一项服务
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocServe implements Serializable {

    //服务类型：CONSULT_PIC 图文，CONSULT_VIDEO 视频，CONSULT_CONTINUATION 复诊续方，NURSE 护理，CONSULT_PHONE 电话
    public String moduleId;
}
