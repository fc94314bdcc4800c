/*
 * Loads unpaid items. `initRequest` creates the `ProjectPayListReq`, `setParams` fills it, and
 * `onRequest` posts it through `PayApi.list`. The callback forwards the response's `list`.
 */
package mhos.net.api.pay;

import com.common.net.listener.RequestListener;

import mhos.net.req.pay.ProjectPayListReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 待缴费项目（按就诊分组）：成功300
 */
public class ProjectPayListManager extends ApiRequest {
    private ProjectPayListReq req;

    public ProjectPayListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ProjectPayListReq();
        setRequest(req);
    }

    /**
     * The hospital id is sent as `orgid`.
     */
    public void setParams(String hosId, String hosPatid, String idcard) {
        req.orgid = hosId;
        req.hosPatid = hosPatid;
        req.idcard = idcard;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ProjectPayRes>> call = retrofit.create(PayApi.class).list(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<ProjectPayRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<ProjectPayRes>> response) {
                // Only the `list` field reaches the listener.
                return response.body().list;
            }
        });
    }
}
