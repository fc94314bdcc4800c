/*
 * Sends a paged service-list request for a doctor id through NurseApi.fetchServices, using the
 * ServiceReq held in serviceReq. Unlike the details requester, its callback passes the whole
 * ServiceRes body to ApiCallback instead of an inner field.
 */
package dranodor.net.manager.nurse.serve;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;

import dranodor.net.manager.nurse.NurseApi;
import dranodor.net.req.nurse.service.ServiceReq;
import dranodor.net.res.nurse.ServiceRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ServiceRequester extends ApiPageRequest {
    private ServiceReq serviceReq;
    public ServiceRequester(RequestListener httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // An existing ServiceReq is reused when initRequest runs again, so a docId set earlier
        // survives re-initialisation.
        if (serviceReq==null)
            serviceReq =new ServiceReq();
        setRequest(serviceReq);
    }

    public void setDocId(String docId) {
        serviceReq.docId=docId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(NurseApi.class)
                .fetchServices(getHeaders(), serviceReq)
                .enqueue(new ApiCallback<ServiceRes>(this, serviceReq) {
                    @Override
                    public Object getObject(Response<ServiceRes> response) {
                        return response.body();
                    }

                    @Override
                    public int getSuccessCode(int errCode) {
                        // The codes 1035 and 1036 are returned no matter what arguments are
                        // passed.
                        return 1035;
                    }

                    @Override
                    public int getFailureCode(int errCode, String mes) {
                        return 1036;
                    }
                });
    }

}
