/*
 * Serializable ad entry mapped from JSON, with unknown JSON fields ignored. showIndex is a boxed
 * Integer, so it stays null when the field is absent.
 */
package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysAdSetting implements Serializable {

    public String adUrl;//广告地址
    public String adName;//广告名称
    public Integer showIndex;//显示次序
    public String userType;//用户类型
    public String clientType;//客户端平台
    public String adLayout;//跳转系统
    public String clickType;//事件类型
    public String clickVal;//事件值
    public String clickLayout;//跳转方式
}
