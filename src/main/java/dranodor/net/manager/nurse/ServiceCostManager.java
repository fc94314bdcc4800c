/*
 * Fetches the itemized charges of a nursing service. initRequest creates a ServiceCostReq with the
 * cost service, and load fills the doctor, service and address ids. onRequest posts it through
 * NurseApi.fetchCosts and passes the reply's list of ChargesBean on.
 */
package dranodor.net.manager.nurse;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.nurse.ServiceCostReq;
import dranodor.net.res.nurse.ChargesBean;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 明细费用 of a nurse service: 1018 the list of ChargesBean, 1019 failure.
 */
public class ServiceCostManager extends ApiRequest {
    private ServiceCostReq req;

    public ServiceCostManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ServiceCostReq();
        req.service = "smarthos.nurse.serve.cost";
        setRequest(req);
    }

    /**
     * Only stores the three ids in req and sends nothing itself; null arguments are stored as they
     * are.
     */
    public void load(String docId, String serveId, String addressId) {
        req.docId = docId;
        req.serveId = serveId;
        req.addressId = addressId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(NurseApi.class).fetchCosts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ChargesBean>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ChargesBean>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Always 1018, returned directly rather than through the base mapping.
                        return 1018;
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        // Always 1019 for any failure; code and msg are unused.
                        return 1019;
                    }
                });
    }
}
