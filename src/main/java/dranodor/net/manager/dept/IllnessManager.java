/*
 * Loads the illnesses of one department. initRequest creates a DeptsReq with the illness service,
 * and setDeptId picks the department. onRequest posts it through DeptApi.postIllness and passes
 * the reply's list of IllnessName on, with the fixed success code 1300.
 */
package dranodor.net.manager.dept;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.department.IllnessName;
import dranodor.net.req.department.DeptsReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:科室的病种 (→ 1300)
 */
public class IllnessManager extends ApiRequest {
    private DeptsReq req;

    public IllnessManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptsReq();
        req.service = "smarthos.system.stddept.illness.list";
        setRequest(req);
    }

    public void setDeptId(String deptId) {
        // Needs req from initRequest; the other DeptsReq fields are never set by this class and
        // stay null.
        req.deptId = deptId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(DeptApi.class).postIllness(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<IllnessName>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<IllnessName>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Whatever code arrives, the base mapping is given 1300.
                        return super.getSuccessCode(1300);
                    }
                });
    }
}
