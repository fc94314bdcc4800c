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
    public FollowedDocList(com.library.net.listener.RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // Uses the inherited request field instead of a field of its own. A new request with a
        // fixed service is built on every call.
        request = new MBaseReq();
        request.service = "smarthos.follow.docpat.list";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String keyName) {
        retrofit.create(DocsApi.class)
                .postFollowedList(getHeaderMap(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SysDocVo>>(this, request) {
                    @Override
                    public Object parseResult(Response<MBaseResultObject<SysDocVo>> response) {
                        // Returns the list of followed doctors.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessFlag(int flag) {
                        // Success is always 97414. The failure flag is left to ApiCallback.
                        return 97414;
                    }
                });
    }
}
