/*
 * Checks whether a location lies in the nursing service range. initRequest creates a NurseRangeReq
 * with the range-check service, and setLocation fills longitude and latitude. onRequest posts it
 * through NurseApi.checkRange and passes the reply's obj string on.
 */
package dranodor.net.manager.nurse;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.nurse.NurseRangeReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询护工范围: 908 the address is served, 909 not (with the reason).
 */
public class NurseRangeManager extends ApiRequest {
    private NurseRangeReq req;

    public NurseRangeManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseRangeReq();
        req.service = "smarthos.nurse.range.check";
        setRequest(req);
    }

    /**
     * Both values are strings stored as given, with no parsing or bounds check; req must already
     * exist from initRequest.
     */
    public void setLocation(String longitude, String latitude) {
        req.longitude = longitude;
        req.latitude = latitude;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(NurseApi.class).checkRange(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Always 908, returned as is without the received code or the base
                        // mapping.
                        return 908;
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        // Always 909; code and msg are ignored.
                        return 909;
                    }
                });
    }
}
