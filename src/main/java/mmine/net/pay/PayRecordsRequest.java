/*
 * Fetches the signed-in user's payment records. initRequest builds an MBaseReq that carries only
 * the service name and registers it with setRequest. onRequest then posts that same object, with
 * the base class's headers, through the Retrofit PayApi interface. The callback unwraps the
 * response body and passes its list field on as the result.
 */
package mmine.net.pay;

import com.common.net.listener.RequestListener;

import java.util.Map;

import mmine.net.res.pay.PayRecordRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 我的订单：登录用户的支付记录（300 列表，301 失败）
 */
public class PayRecordsRequest extends ApiRequest {

    /**
     * Created in initRequest and read again in onRequest, so initRequest has to run before a
     * request is sent.
     */
    private MBaseReq req;

    public PayRecordsRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.pay.record.list";
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PayApi.class).getRecords(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<PayRecordRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<PayRecordRes>> response) {
                        return response.body().list;
                    }
                });
    }

    interface PayApi {
        /**
         * Posts to the Retrofit base URL itself; which operation runs is chosen by the service
         * field in the body, as in PlusRequest.
         */
        @POST("./")
        Call<MBaseResultObject<PayRecordRes>> getRecords(@HeaderMap Map<String, String> headerMap, @Body MBaseReq req);
    }
}
