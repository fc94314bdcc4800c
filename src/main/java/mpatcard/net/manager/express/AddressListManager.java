/*
 * Fetches the user's delivery addresses or adds one, through its own Retrofit interface. Each
 * public method sets isAdd, rebuilds the request with initRequest, sets the service and sends it.
 * onRequest posts the request and maps the reply: the list comes under 300 and the added address
 * under 302, with 301 and 303 for failures.
 */
package mpatcard.net.manager.express;

import com.common.net.listener.RequestListener;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mpatcard.net.req.express.ExpressAddrReq;
import mpatcard.net.res.express.ExpressAddrRes;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 收货地址列表（300 列表，301 失败），添加地址（302 成功，303 失败）
 */
public class AddressListManager extends ApiRequest {

    private ExpressAddrReq req;
    private boolean isAdd;

    public AddressListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExpressAddrReq();
        setRequest(req);
    }

    public void requestAddressList() {
        isAdd = false;
        // A fresh request on each call keeps fields from an earlier add out of a later list
        // request.
        initRequest();
        req.service = "smarthos.user.pat.address.list";
        request();
    }

    public void requestAddressAdd(String name, String mobile, String areaName, String address, boolean isDefault) {
        isAdd = true;
        initRequest();
        req.service = "smarthos.user.pat.address.add";
        req.name = name;
        req.mobile = mobile;
        req.areaName = areaName;
        req.address = address;
        req.isDefault = isDefault;
        request();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // Copied when the call starts, so a later request does not change how this reply is read.
        final boolean add = isAdd;
        retrofit.create(AddressApi.class).address(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ExpressAddrRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ExpressAddrRes>> response) {
                        // An add returns one ExpressAddrRes in obj; a list request returns the
                        // body's list.
                        return add ? response.body().obj : response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(add ? 302 : 300);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(add ? 303 : 301, msg);
                    }
                });
    }

    /**
     * Both calls post to "./"; only the body's service field differs.
     */
    interface AddressApi {
        @POST("./")
        Call<MBaseResultObject<ExpressAddrRes>> address(@HeaderMap Map<String, String> headerMap, @Body ExpressAddrReq req);
    }
}
