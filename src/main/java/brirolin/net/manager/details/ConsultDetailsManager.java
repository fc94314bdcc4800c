/*
 * Fetches one consult's details through ConsultApi.details. initRequest creates the request with
 * the details service, setData fills in the consult id and the choiceness flag, and the response's
 * obj, a ConsultInfoDTO, is the result.
 */
package brirolin.net.manager.details;

import com.common.net.listener.RequestListener;

import brirolin.net.manager.ConsultApi;
import brirolin.net.req.details.ConsultReq;
import brirolin.net.res.details.ConsultInfoDTO;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询详情：300 ConsultInfoDTO，301 失败
 */
public class ConsultDetailsManager extends ApiRequest {

    private ConsultReq req;

    public ConsultDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.details";
        setRequest(req);
    }

    /**
     * @param isChoice 精品咨询（他人公开的咨询）
     */
    public void setData(String consultId, boolean isChoice) {
        // Reuses the single request from initRequest, so calling setData again before a new
        // request overwrites both fields.
        req.consultId = consultId;
        req.choiceness = isChoice;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).details(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ConsultInfoDTO>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                        // There is no code override, so the base class decides the result codes.
                        return response.body().obj;
                    }
                });
    }
}
