package modulebase.net.req;

import java.io.Serializable;

/**
 * The body of every request: the operation's name and the fields that every call carries.
 */
public class MBaseReq implements Serializable {
    public String service;
    public String hosId;
    public String version;
    public String spid;
    public String oper;
    public String channel;
    public String random;

    public void setVersion(String version) {
        this.version = version;
    }
}
