/*
 * Fetches the schedule information of one department. setHosDept writes the hospital and
 * department ids into the DeptWorkReq made in initRequest, and onRequest sends it through
 * RegisteredApi.fetchDeptWork. The result is the single obj from the body rather than list, and
 * the base callback's result codes are kept.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.DeptWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取 科室 轮转信息
 */
public class DeptWorkTask extends ApiRequest {
    private DeptWorkReq req;

    public DeptWorkTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new DeptWorkReq();
        setRequest(req);
    }

    /**
     * 设置 医院科室标识
     *
     * @param hosId
     * @param deptId
     */
    public void setHosDept(String hosId, String deptId) {
        req.hosId = hosId;
        req.deptId = deptId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // The RegisteredApi proxy is created on each send from the Retrofit instance passed in.
        Call<MBaseResultObject<YyghYyysVo>> call = retrofit.create(RegisteredApi.class).fetchDeptWork(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<YyghYyysVo>> response) {
                return response.body().obj;
            }
        });
    }
}
