package dranodor.net.manager.help;

import com.request.net.callback.RequestCallback;

import modulebase.net.base.ApiCallback;
import modulebase.net.base.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches consult prices as a string array. A plain MBaseReq is enough because the request carries
 * only its service name.
 */
public class ConsultPriceTask extends ApiRequest {

    private MBaseReq req;

    public ConsultPriceTask(RequestCallback reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initReq() {
        req = new MBaseReq();
        req.service = "smarthos.consult.platform.price";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        Call<MBaseResultObject<String[]>> call = retrofit.create(HelpApi.class).fetchConsultPrice(getHeadMap(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<String[]>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<String[]>> response) {
                return response.body().obj;
            }

            // 600 marks success and 601 failure. onFailure returns 601 directly instead of passing
            // it to super.onFailure.
            @Override
            public int onSuccess(int code) {
                return 600;
            }

            @Override
            public int onFailure(int code, String msg) {
                return 601;
            }
        });
    }
}
