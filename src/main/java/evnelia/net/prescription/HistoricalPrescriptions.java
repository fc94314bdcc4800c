/*
 * Fetches the prescription history for one compat and patient pair. setCompatAndPatId fills the
 * body built in initRequest, onRequest posts it through PrescriptionApi.historicalPrescriptions,
 * and the callback returns the response's list rather than obj.
 */
package evnelia.net.prescription;

import com.common.net.listener.RequestListener;

import evnelia.net.req.prescriptions.HistoricalPrescriptionsReq;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 历史处方
 */
public class HistoricalPrescriptions extends ApiRequest {

    private HistoricalPrescriptionsReq request;

    public HistoricalPrescriptions(RequestListener cxt) {
        super(cxt);
    }


    @Override
    protected void initRequest() {
        request = new HistoricalPrescriptionsReq();
        setRequest(request);
    }

    /**
     * Both identifiers are written together onto the shared request, which initRequest must
     * already have created.
     */
    public void setCompatAndPatId(String compatId, String patId) {
        request.compatId = compatId;
        request.patId = patId;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).historicalPrescriptions(getHeaders(),request)
                .enqueue(new ApiCallback<MBaseResultObject<PrescriptionsHosRes>>(this,request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<PrescriptionsHosRes>> response) {
                        // Unlike the detail calls, the payload is read from the body's list field,
                        // not obj.
                        return response.body().list;
                    }

                    @Override
                    public  int   getSuccessCode(int code){
                        // Whatever code arrives is replaced by 6300 on success and 6301 on
                        // failure, with the message passed through unchanged.
                        return super.getSuccessCode(6300);
                    }

                    @Override
                    public  int getFailureCode(int code,String msg){
                        return super.getFailureCode(6301,msg);
                    }
                });
    }
}
