/*
 * Serves two requests with one NurseOrderReq. By default it pages through the user's nurse
 * appointments, and setId switches the same request to one appointment's details. onRequest posts
 * through NurseApi.fetchOrders in both cases. getObject tells them apart by the service string:
 * obj for details, page plus list for the listing.
 */
package dranodor.net.manager.nurse;

import com.common.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseOrderReq;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的服务: the user's home visits, newest first (分页, → 300 List&lt;NetOrdersDetailsRes&gt;);
 * with setId one of them (→ 300 NetOrdersDetailsRes). 301 failure.
 */
public class NurseOrdersManager extends ApiPageRequest {
    private NurseOrderReq req;

    public NurseOrdersManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseOrderReq();
        req.service = "smarthos.nurse.appointment.list";
        setRequest(req);
    }

    public void setId(String id) {
        req.id = id;
        // Overwrites the list service, and nothing in this class sets it back, so every later send
        // of this manager asks for details.
        req.service = "smarthos.nurse.appointment.details";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(NurseApi.class).fetchOrders(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<NetOrdersDetailsRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<NetOrdersDetailsRes>> response) {
                        MBaseResultObject<NetOrdersDetailsRes> res = response.body();
                        if ("smarthos.nurse.appointment.details".equals(req.service)) {
                            return res.obj;
                        }
                        // Paging state is updated only for a list reply; a details reply leaves it
                        // untouched.
                        setPage(res.page);
                        return res.list;
                    }
                });
    }
}
