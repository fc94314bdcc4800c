package mroom.net.manager.home;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.SysAdSetting;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.order.MRoomOrderReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 智能诊室首页banner：成功 3（广告列表）
 */
public class IndexManager extends ApiRequest {

    private MRoomOrderReq req;

    public IndexManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MRoomOrderReq();
        req.service = "smarthos.system.ad.list";
        setRequest(req);
    }

    public void setUserId(String userId) {
        req.patId = userId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).ads(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<SysAdSetting>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysAdSetting>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                return 3;
            }
        });
    }
}
