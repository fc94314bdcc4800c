package information.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 资讯首页 banners, filtered by layout and user type.
 */
public class InformationHomeReq extends MBaseReq {
    public String adLayout;
    public String userType;

    public InformationHomeReq() {
        service = "smarthos.system.ad.list";
    }
}
