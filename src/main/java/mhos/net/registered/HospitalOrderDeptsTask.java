/*
 * Lists the departments of a hospital that accept bookings. setHosId writes the id into the
 * HospitalOrderDeptsReq from initRequest, and onRequest posts it through
 * RegisteredApi.fetchHospitalOrderDepts and returns the list of DeptBriefRes from the body.
 * Success passes 303 and failure passes 309 to the base callback.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HospitalOrderDeptsReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptBriefRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询可预约科室
 */
public class HospitalOrderDeptsTask extends ApiRequest {
    private HospitalOrderDeptsReq req;

    public HospitalOrderDeptsTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new HospitalOrderDeptsReq();
        setRequest(req);
    }

    /**
     * 设置医院
     *
     * @param hosId
     */
    public void setHosId(String hosId) {
        // Requires the req created by initRequest; the id is sent unchanged.
        req.hosId = hosId;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<DeptBriefRes>> call = retrofit.create(RegisteredApi.class).fetchHospitalOrderDepts(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DeptBriefRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DeptBriefRes>> response) {
                return response.body().list;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // The incoming code is dropped and 309 is used instead; the success override below
                // does the same with 303.
                return super.getFailureCode(309, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(303);
            }
        });
    }
}
