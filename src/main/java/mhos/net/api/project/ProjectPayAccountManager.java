/*
 * Runs the clinic payment pre-settlement. `initRequest` creates the `ProjectPayAccountReq`, `init`
 * fills it, and `loadData` starts the request. `onRequest` posts through `PayApi.preSettlement`
 * and forwards the wrapper's `obj`. Its callback reports fixed result codes instead of the
 * incoming ones.
 */
package mhos.net.api.project;

import com.common.net.listener.RequestListener;

import mhos.net.api.pay.PayApi;
import mhos.net.req.pay.ProjectPayAccountReq;
import mhos.net.res.paydata.ClinicPayPreSettlement;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 诊间支付预结算：成功900（ClinicPayPreSettlement），失败901
 */
public class ProjectPayAccountManager extends ApiRequest {
    private ProjectPayAccountReq req;

    public ProjectPayAccountManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ProjectPayAccountReq();
        setRequest(req);
    }

    /**
     * @param hosId 医院
     * @param payKey 选中的收费号
     * @param hosPatid 就诊卡号
     */
    public void init(String hosId, String payKey, String hosPatid) {
        req.orgid = hosId;
        // The selected payment key is sent as `identificationNumbers`.
        req.identificationNumbers = payKey;
        req.hosPatid = hosPatid;
    }

    public void loadData() {
        // Simply starts the request, so `init` must be called first to fill `req`.
        request();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ClinicPayPreSettlement>> call = retrofit.create(PayApi.class).preSettlement(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<ClinicPayPreSettlement>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<ClinicPayPreSettlement>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                // The incoming code is ignored, and super always receives 900.
                return super.getSuccessCode(900);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // Failures always reach super as 901, keeping the server's message.
                return super.getFailureCode(901, msg);
            }
        });
    }
}
