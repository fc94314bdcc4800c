/*
 * Fetches the hot standard departments. initRequest creates a DeptsReq with the hot-list service,
 * and loadHotDepts narrows it to docType 1. onRequest posts it through the same DeptApi.postDepts
 * call as the full list and passes the reply's list on.
 */
package dranodor.net.manager.dept;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptBriefRes;
import dranodor.net.req.department.DeptsReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:热门科室 (→ 57844)
 */
public class HotDeptManager extends ApiRequest {
    private DeptsReq req;

    public HotDeptManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptsReq();
        req.service = "smarthos.system.stddept.hot.list";
        setRequest(req);
    }

    /**
     * 护士的热门科室
     */
    public void loadHotDepts() {
        // Only sets the field and sends nothing itself; 1 is the nurse value listed on
        // DeptsReq.docType.
        req.docType = 1;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(DeptApi.class).postDepts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptBriefRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DeptBriefRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The fixed 57844 replaces the received code before the base mapping.
                        return super.getSuccessCode(57844);
                    }
                });
    }
}
