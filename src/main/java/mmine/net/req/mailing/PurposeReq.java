/*
 * Body for reading one system config entry, picked by configKey within moduleType; the constructor
 * sets the service.
 */
package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 配置：复印须知、注意事项
 */
public class PurposeReq extends MBaseReq {
    //MEDICAL_COPY_INFO、MEDICAL_ATTENTIONS
    public String configKey;
    //MEDICAL_RECORD
    public String moduleType;

    public PurposeReq() {
        service = "smarthos.system.config.get";
    }
}
