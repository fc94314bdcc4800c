/*
 * Fetches the details of one department. initRequest creates a DeptDetailReq and registers it with
 * the base class, and setId fills its id. onRequest then posts it through DeptDetailApi, and the
 * callback hands on the response's obj as the result.
 */
package mhos.net.api.dept;

import com.common.net.listener.RequestListener;

import mhos.net.req.dept.DeptDetailReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptDetailsRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室详情
 */

public class DeptDetailRequest extends ApiRequest {
    private DeptDetailReq request;

    public DeptDetailRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new DeptDetailReq();
        setRequest(request);
    }

    /**
     * Writes into the body object that initRequest creates, so initRequest must run first; until
     * then request is null.
     */
    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(DeptDetailApi.class)
                .fetchDeptDetail(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DeptDetailsRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DeptDetailsRes>> response) {
                        MBaseResultObject<DeptDetailsRes> result = response.body();
                        // Only the single obj of the wrapper is passed on; the wrapper's list is
                        // not used for this endpoint.
                        return result.obj;
                    }
                });
    }
}
