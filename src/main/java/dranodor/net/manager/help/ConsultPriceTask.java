/*
 * Fetches the consultation price list as a string array: initRequest builds a body holding only
 * the service name and registers it, then onRequest posts that body through HelpApi with the
 * task's headers and unwraps the result in an ApiCallback.
 */
package dranodor.net.manager.help;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultPriceTask extends ApiRequest {

    private MBaseReq req;

    public ConsultPriceTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.consult.platform.price";
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<String[]>> call = retrofit.create(HelpApi.class).fetchConsultPrice(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<String[]>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<String[]>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                // The incoming code is ignored; every success is reported as 600, and every
                // failure as 601 below.
                return 600;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return 601;
            }
        });
    }
}
