/*
 * Submits a nursing appointment. There is no initRequest here, so the caller builds the
 * ReservationServiceReq and hands it in through setReq. onRequest then posts it through
 * NurseApi.addAppointment and passes obj on.
 */
package dranodor.net.manager.nurse;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.nurse.ReservationServiceReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约服务: submits the booking; 300 the id of the appointment, 301 failure.
 */
public class ReservationServiceManager extends ApiRequest {
    private ReservationServiceReq req;

    public ReservationServiceManager(RequestListener listener) {
        super(listener);
    }

    /**
     * Must be called before the request is sent, since req is null until then. It overwrites the
     * service field of the caller's own object with the add service.
     */
    public void setReq(ReservationServiceReq req) {
        this.req = req;
        req.service = "smarthos.nurse.appointment.add";
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(NurseApi.class).addAppointment(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }
                });
    }
}
