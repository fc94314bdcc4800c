/*
 * Loads the patient's smart-clinic orders for one hospital. initRequest builds the list request,
 * and setHospitalId and setPatId fill it in. onRequest posts it through ApiMRoom.orders and hands
 * back the response list as 7021, or 7031 on failure. MRoomOrderActivity sets the ids once, then
 * calls initParams and request on each load.
 */
package mroom.net.manager.order;

import com.common.net.listener.RequestListener;

import mroom.net.res.order.GhBespeakList;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.order.MRoomOrderReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的就诊（智能诊室订单）：成功 7021，失败 7031
 */
public class OrderListManager extends ApiRequest {

    private MRoomOrderReq req;

    public OrderListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MRoomOrderReq();
        req.service = "smarthos.wlmz.order.list";
        setRequest(req);
    }

    public void setHospitalId(String hosId) {
        // Both ids live on the request object from initRequest and stay there across repeated
        // requests.
        req.hosId = hosId;
    }

    public void setPatId(String patId) {
        req.patId = patId;
    }

    /**
     * 重新查询（刷新）
     */
    public void initParams() {
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).orders(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<GhBespeakList>> response) {
                // The list field carries the orders; MRoomOrderActivity casts it to a List of
                // GhBespeakList.
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                return 7021;
            }

            @Override
            public int getFailureCode(int code, String errorCode) {
                return 7031;
            }
        });
    }
}
