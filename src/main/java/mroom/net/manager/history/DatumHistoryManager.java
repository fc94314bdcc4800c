/*
 * Asks the server for the visit details a patient last filled in, for use as a prefill.
 * initRequest builds one RegistrationDataReq with the history service and hands it to setRequest.
 * setUserId and setAppType then write into that same object, and onRequest posts it through
 * ApiMRoom.datum.
 */
package mroom.net.manager.history;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.res.registered.RegistrationDataRes;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 上次填写的就诊资料：成功 702（RegistrationDataRes，可为空），失败 703
 */
public class DatumHistoryManager extends ApiRequest {

    private RegistrationDataReq req;

    public DatumHistoryManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RegistrationDataReq();
        req.service = "smarthos.wlmz.datum.history";
        setRequest(req);
    }

    /**
     * Writes into the request built by initRequest, so initRequest must run first; the value is
     * stored as patId.
     */
    public void setUserId(String patId) {
        req.patId = patId;
    }

    /**
     * Stores the argument as the hospital id, not as an app type.
     */
    public void setAppType(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).datum(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<RegistrationDataRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<RegistrationDataRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                // The server code is ignored: every success yields 702 and every failure yields
                // 703.
                return 702;
            }

            @Override
            public int getFailureCode(int code, String errorCode) {
                return 703;
            }
        });
    }
}
