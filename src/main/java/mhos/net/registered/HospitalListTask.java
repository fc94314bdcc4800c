/*
 * Fetches the hospital list for booking. initRequest creates a HospitalReq and registers it, and
 * onRequest posts it through RegisteredApi.fetchHospital. This task has no setter, so the request
 * goes out with whatever values HospitalReq holds when it is built.
 */
package mhos.net.registered;

import mhos.net.req.registered.HospitalReq;
import mhos.net.res.registered.YyghYyxx;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约挂号
 * 获取预约挂号的 医院列表
 */
public class HospitalListTask extends ApiRequest {
    private HospitalReq hospitalReq;

    public HospitalListTask(com.common.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        hospitalReq = new HospitalReq();
        setRequest(hospitalReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).fetchHospital(getHeaders(), hospitalReq)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this, hospitalReq, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<YyghYyxx>> response) {
                        // The result is the reply's list field, not obj as in the single-object
                        // tasks.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The received code is ignored: 2223 on success and 2224 on failure are
                        // always passed on.
                        return super.getSuccessCode(2223);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(2224, msg);
                    }
                });
    }
}
