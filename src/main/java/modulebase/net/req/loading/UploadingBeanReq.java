package modulebase.net.req.loading;

import modulebase.net.req.MBaseReq;

/**
 * 文件上传
 */
public class UploadingBeanReq extends MBaseReq {
    //模块：PAT、APPOINTMENT、MEDICAL、CONSULT_INFO
    public String module;
    //文件类型：IMAGE、AUDIO
    public String fileType;

    public UploadingBeanReq() {
        service = "smarthos.system.file.upload";
    }
}
