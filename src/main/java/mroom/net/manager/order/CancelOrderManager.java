/*
 * Cancels a smart-clinic order. initRequest builds one MRoomOrderReq, and cancelWlmz or
 * cancelOther then picks the service name and fills in the hospital and order ids. onRequest posts
 * the request through ApiMRoom.orderAction. Success maps to 2328 and failure to 2368, whatever the
 * server returns.
 */
package mroom.net.manager.order;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.order.MRoomOrderReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 取消预约：成功 2328，失败 2368
 */
public class CancelOrderManager extends ApiRequest {

    private MRoomOrderReq req;

    public CancelOrderManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MRoomOrderReq();
        req.service = "smarthos.wlmz.order.cancel";
        setRequest(req);
    }

    /**
     * 取消网络门诊（预缴）订单
     */
    public void cancelWlmz(String hosId, String ddid) {
        // The service is set again on every call. Without this, an earlier cancelOther on the same
        // manager would leave the other-order service in place.
        req.service = "smarthos.wlmz.order.cancel";
        req.hosId = hosId;
        req.ddid = ddid;
    }

    /**
     * 取消其它订单
     */
    public void cancelOther(String hosId, String ddid) {
        // Only the service differs from cancelWlmz; hosId and ddid are filled the same way.
        req.service = "smarthos.wlmz.order.other.cancel";
        req.hosId = hosId;
        req.ddid = ddid;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).orderAction(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<Object>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<Object>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return 2328;
            }

            @Override
            public int getFailureCode(int code, String errorCode) {
                // The failure code 2368 is the same one PrePayManager returns.
                return 2368;
            }
        });
    }
}
