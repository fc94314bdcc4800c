/*
 * Loads the floor layout of one hospital. initRequest creates a HosFloorsReq with the floor-list
 * service, and setHosId names the hospital. onRequest posts it through HosApi.postFloors and
 * passes the reply's list on.
 */
package dranodor.net.manager.hos;

import com.common.net.listener.RequestListener;

import dranodor.net.req.hos.HosFloorsReq;
import dranodor.net.res.hos.HosFloorRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:医院楼层分布 (→ 300 List&lt;HosFloorRes&gt;, 301 失败)
 */
public class HosFloorsManager extends ApiRequest {
    private HosFloorsReq req;

    public HosFloorsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HosFloorsReq();
        req.service = "smarthos.system.hos.floor.list";
        setRequest(req);
    }

    /**
     * Writes into req, so initRequest must have run first.
     */
    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(HosApi.class).postFloors(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<HosFloorRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<HosFloorRes>> response) {
                        // Only the list is read; success and failure codes stay with ApiCallback's
                        // defaults, since nothing is overridden here.
                        return response.body().list;
                    }
                });
    }
}
