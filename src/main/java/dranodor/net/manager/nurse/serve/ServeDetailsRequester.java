/*
 * Builds and sends a single service-details request. initRequest creates a new ServeDetailsReq and
 * registers it with setRequest, and setId fills in its id. onRequest then posts it through
 * NurseApi.fetchServeDetails with getHeaders(). The callback returns the obj field of the
 * MBaseResultObject body and reports fixed codes.
 */
package dranodor.net.manager.nurse.serve;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.nurse.NurseApi;
import dranodor.net.req.nurse.service.ServeDetailsReq;
import dranodor.net.res.nurse.NurseServiceRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ServeDetailsRequester extends ApiRequest {
    private ServeDetailsReq detailsReq;
    public ServeDetailsRequester(RequestListener httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        detailsReq = new ServeDetailsReq();
        setRequest(detailsReq);
    }

    /**
     * This writes into the request that initRequest creates, so initRequest must run first; while
     * detailsReq is still null, this throws NullPointerException.
     */
    public void setId(String id) {
        detailsReq.id=id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(NurseApi.class)
                .fetchServeDetails(getHeaders(),detailsReq)
                .enqueue(new ApiCallback<MBaseResultObject<NurseServiceRes>>(this,detailsReq) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<NurseServiceRes>> response) {
                        return response.body().obj;
                    }
                    @Override
                    public int getSuccessCode(int errCode) {
                        // Both codes are fixed, 500 on success and 501 on failure, whatever
                        // errCode or mes hold.
                        return 500;
                    }
                    @Override
                    public int getFailureCode(int errCode, String mes) {
                        return 501;
                    }
                });
    }
}
