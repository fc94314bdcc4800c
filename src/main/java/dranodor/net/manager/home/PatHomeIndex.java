/*
 * Loads the patient home page. initRequest builds a base request with the home-index service name
 * and registers it, and onRequest posts it through HomeApi and returns the single DocHomeRes from
 * the body's obj. Unlike the list requests above, it does not update the page state of its
 * ApiPageRequest base.
 */
package dranodor.net.manager.home;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.home.DocHomeRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:患者首页
 */

public class PatHomeIndex extends ApiPageRequest {
    private MBaseReq homeReq;

    public PatHomeIndex(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // A new request is built on every initRequest, so nothing carries over between loads.
        homeReq = new MBaseReq();
        homeReq.service = "smarthos.user.pat.index";
        setRequest(homeReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        retrofit.create(HomeApi.class)
                .postHomeIndex(getHeaders(), homeReq)
                .enqueue(new ApiCallback<MBaseResultObject<DocHomeRes>>(this, homeReq) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocHomeRes>> response) {
                        MBaseResultObject<DocHomeRes> res = response.body();
                        // Only obj is passed on; the success and failure codes come from
                        // ApiCallback's defaults.
                        return res.obj;
                    }
                });
    }
}
