/*
 * Asks the server to set up the registration-fee prepayment for a booked number. initRequest
 * builds the prepay request, setParams fills six fields in one call, and onRequest posts it
 * through ApiMRoom.prepay. The result is an MRoomPayData, the type MRoomPayRegistrationActivity
 * reads. It comes back as 2367, and failure as 2368.
 */
package mroom.net.manager.pay;

import com.common.net.listener.RequestListener;

import mroom.ui.bean.MRoomPayData;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.order.MRoomOrderReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预缴挂号费：成功 2367（MRoomPayData），失败 2368
 */
public class PrePayManager extends ApiRequest {

    private MRoomOrderReq req;

    public PrePayManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MRoomOrderReq();
        req.service = "smarthos.wlmz.order.prepay";
        setRequest(req);
    }

    /**
     * The argument order is patient, hospital, number source, visitor, order id, visit card. Each
     * call overwrites all six fields, nulls included.
     */
    public void setParams(String hzid, String hosId, String numid, String jzrid, String ddid, String jzkh) {
        req.hzid = hzid;
        req.hosId = hosId;
        req.numid = numid;
        req.jzrid = jzrid;
        req.ddid = ddid;
        req.jzkh = jzkh;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).prePay(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<MRoomPayData>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<MRoomPayData>> response) {
                // The pay data is read from obj, not from list.
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return 2367;
            }

            @Override
            public int getFailureCode(int code, String errorCode) {
                return 2368;
            }
        });
    }
}
