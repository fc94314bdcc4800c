package modulebase.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 医生信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocRes implements Serializable {

    public String id;
    //医生id（网络就诊执业点列表中，id 为执业点记录的 id）
    public String docId;
    public String docName;
    //职称
    public String docTitle;
    public String docGender;
    public String docAvatar;
    //擅长
    public String docSkill;
    //评分
    public String docScoure;
    //名片二维码
    public String docQrcode;
    public String deptName;
    public String hosName;
    //网络就诊的执业点（医院名称）
    public String bookHosName;
    //名医
    public boolean famous;
    //已关注
    public boolean hasFollow;
    //服务人次
    public String serveNum;
    //开通的服务
    public List<UserDocServe> userDocServes;

    /**
     * 服务人次；没有时为 "0"
     */
    public String getServeNum() {
        return serveNum == null || serveNum.length() == 0 ? "0" : serveNum;
    }
}
