/*
 * Request for the home banner list; it carries only the service name set in the constructor.
 */
package evnelia.net.req.homebanner;

import modulebase.net.req.MBaseReq;

/**
 * 首页轮播图
 */
public class HomeBannerReq extends MBaseReq {
    public HomeBannerReq() {
        service = "smarthos.system.ad.list";
    }
}
