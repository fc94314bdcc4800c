/*
 * Loads the fee details of a payment item. `initRequest` creates the `ProjectPayDetailsReq`,
 * `setParams` fills it, and `onRequest` posts it through `PayApi.details`. The callback forwards
 * the single `obj` from the wrapper.
 */
package mhos.net.api.pay;

import com.common.net.listener.RequestListener;

import mhos.net.req.pay.ProjectPayDetailsReq;
import mhos.net.res.paydata.PayInfo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 缴费项目的费用明细：成功300（PayInfo）
 */
public class ProjectPayManager extends ApiRequest {
    private ProjectPayDetailsReq req;

    public ProjectPayManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ProjectPayDetailsReq();
        setRequest(req);
    }

    public void setParams(String hospitalNumber, String identificationnumber, String medicalprescription) {
        // The hospital number is sent in the `hosPatid` field.
        req.hosPatid = hospitalNumber;
        req.identificationnumber = identificationnumber;
        req.medicalprescription = medicalprescription;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<PayInfo>> call = retrofit.create(PayApi.class).details(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<PayInfo>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<PayInfo>> response) {
                // A single `obj` is forwarded here, not a `list` as in the list and paid calls.
                return response.body().obj;
            }
        });
    }
}
