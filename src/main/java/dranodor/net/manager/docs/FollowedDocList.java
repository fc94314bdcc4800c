/*
 * Fetches the doctors the user follows. initRequest builds a base request with the follow-list
 * service name in the inherited baseReq field. onRequest posts it through DocsApi and returns the
 * body's list of SysDocVo entries. Success is reported with code 97414.
 */
package dranodor.net.manager.docs;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.docs.SysDocVo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:已关注医生列表
 */
public class FollowedDocList extends ApiRequest {
    public FollowedDocList(com.common.net.listener.RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // baseReq is inherited; a new one is created on every initRequest.
        baseReq = new MBaseReq();
        baseReq.service = "smarthos.follow.docpat.list";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        retrofit.create(DocsApi.class)
                .postFollowedList(getHeaders(), baseReq)
                .enqueue(new ApiCallback<MBaseResultObject<SysDocVo>>(this, baseReq) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<SysDocVo>> response) {
                        // Assumes a body is present and returns only its list.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int flag) {
                        // Overrides only the success code; the failure code comes from
                        // ApiCallback's default.
                        return 97414;
                    }
                });
    }
}
