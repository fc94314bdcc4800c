package modulebase.net.manager.system;

import com.common.net.listener.RequestListener;

import dranodor.net.manager.help.SysCommentTask;

/**
 * 系统配置（续方开关、医院协议名称、证件类型、小助手地址、客服电话）：the system text query of
 * SysCommentTask with the setting's service; the answer is text, 6200 success, 6301 failure.
 */
public class SystemManager extends SysCommentTask {

    public SystemManager(RequestListener listener) {
        super(listener);
    }

    @Override
    public void initRequest() {
        super.initRequest();
        // 默认：续方开关（"Y" 开启），其它请求另设 service
        baseReq.service = "smarthos.system.continuation.open";
    }

    /**
     * 医院协议的名称（申请须知；协议内容按这个名称查询）
     */
    public void init() {
        baseReq.service = "smarthos.system.agreement.name";
    }

    /**
     * 证件类型（JSON of MCertificateBean）
     */
    public void loadInfo() {
        baseReq.service = "smarthos.system.certificate.list";
    }

    /**
     * 请求证件类型
     */
    public void loadList() {
        request();
    }

    /**
     * 小助手网址
     */
    public void setAssistantRequest() {
        baseReq.service = "smarthos.system.assistant.url";
    }

    /**
     * 客服电话
     */
    public void setPhoneReq() {
        baseReq.service = "smarthos.system.customer.phone";
    }
}
