/*
 * One request object serves three services (list, details and apply) by rewriting the service and
 * id of a single PlusReq. The setters only change that shared body, so whichever setter ran last
 * decides what the next request() does; callers call a setter and then request(). The callback
 * returns the body's obj when it is present and its list otherwise, so the result's type depends
 * on the service.
 */
package mmine.net.plus;

import com.common.net.listener.RequestListener;

import java.util.Map;

import mmine.net.req.plus.PlusReq;
import mmine.net.res.plus.PlusRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 服务包：登录用户的服务包列表（300 列表），一个服务包（300 服务包），申请使用（300 使用后的服务包）；301 失败
 */
public class PlusRequest extends ApiRequest {

    private PlusReq req;

    public PlusRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PlusReq();
        setRequest(req);
    }

    public void setList() {
        req.service = "smarthos.plus.list";
        // Cleared so that an id left over from an earlier details or apply call is not sent with
        // the list.
        req.id = null;
    }

    public void setDetails(String id) {
        req.service = "smarthos.plus.details";
        req.id = id;
    }

    public void setApply(String id) {
        req.service = "smarthos.plus.apply";
        req.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PlusApi.class).plus(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<PlusRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<PlusRes>> response) {
                        // The details and apply screens cast this result to PlusRes, while the
                        // list screen casts it to a List.
                        return response.body().obj != null ? response.body().obj : response.body().list;
                    }
                });
    }

    interface PlusApi {
        @POST("./")
        Call<MBaseResultObject<PlusRes>> plus(@HeaderMap Map<String, String> headerMap, @Body PlusReq req);
    }
}
