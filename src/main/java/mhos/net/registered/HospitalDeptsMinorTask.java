/*
 * Fetches brief data for one department code through RegisteredApi.fetchHospitalDeptsMinor and
 * returns the list of DeptsMinorRes from the body. setDeptCode fills the HospitalDeptsMinorReq
 * with the code and a fixed hospital id, and getHosId reads that id back.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HospitalDeptsMinorReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptsMinorRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室精简信息
 */
public class HospitalDeptsMinorTask extends ApiRequest {
    private HospitalDeptsMinorReq req;

    public HospitalDeptsMinorTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new HospitalDeptsMinorReq();
        setRequest(req);
    }

    /**
     * 设置 科室标识
     *
     * @param deptcode
     */
    public void setDeptCode(String deptcode) {
        // hosId is always the literal "089802", the same value QueuesListTask uses in its expert
        // modes.
        req.hosId = "089802";
        req.deptcode = deptcode;
    }

    public String getHosId() {
        // Reflects only what setDeptCode stored, so before that call it returns the initial value
        // of the request field.
        return req.hosId;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<DeptsMinorRes>> call = retrofit.create(RegisteredApi.class).fetchHospitalDeptsMinor(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DeptsMinorRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DeptsMinorRes>> response) {
                return response.body().list;
            }
        });
    }
}
