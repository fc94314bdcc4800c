package dranodor.net.res.docs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;

/**
 * 已关注医生: the doctor and the average reply time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDocVo implements Serializable {
    /** The services that getServices reports, in this order. */
    private static final String[] SERVICES = {"CONSULT_PIC", "CONSULT_VIDEO", "CONSULT_CONTINUATION", "NURSE"};

    public DocRes userDocVO;
    //平均响应时间
    public String averageReplyTime;

    /**
     * Which of 图文, 视频, 复诊续方, 护理 the doctor offers (by UserDocServe.moduleId).
     */
    @JsonIgnore
    public boolean[] getServices() {
        boolean[] services = new boolean[SERVICES.length];
        if (userDocVO == null || userDocVO.userDocServes == null) {
            return services;
        }
        for (UserDocServe serve : userDocVO.userDocServes) {
            for (int i = 0; i < SERVICES.length; i++) {
                if (SERVICES[i].equals(serve.moduleId)) {
                    services[i] = true;
                }
            }
        }
        return services;
    }
}
