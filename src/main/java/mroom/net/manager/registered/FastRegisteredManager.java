/*
 * Submits a quick-consultation registration together with the patient's history. initRequest
 * builds a FastRegisterReq and passes it to setRequest. setAppType and setRegisteredData fill it
 * in, and onRequest posts it through ApiMRoom.fastRegister. The callback overrides only getObject,
 * so the result codes are whatever ApiCallback gives by default.
 */
package mroom.net.manager.registered;

import com.common.net.listener.RequestListener;

import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.registered.FastRegisterReq;
import mroom.net.res.registered.FastRegisteredRes;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 快速问诊挂号：成功 300（FastRegisteredRes），失败 301
 */
public class FastRegisteredManager extends ApiRequest {

    private FastRegisterReq req;

    public FastRegisteredManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new FastRegisterReq();
        setRequest(req);
    }

    /**
     * @param hosId 挂号的医院
     */
    public void setAppType(String hosId) {
        // Stored as bookHosId on the request.
        req.bookHosId = hosId;
    }

    /**
     * visitCard goes to bind and ill to presentingComplaint. The image id list is kept by
     * reference. A null argument overwrites any earlier value.
     */
    public void setRegisteredData(String compatId, String visitCard, String description, String ill,
                                  String past, String family, String allergic, List<String> imageIds) {
        req.compatId = compatId;
        req.bind = visitCard;
        req.diseaseDescription = description;
        req.presentingComplaint = ill;
        req.pastHistory = past;
        req.familyHistory = family;
        req.allergyHistory = allergic;
        req.attaIdList = imageIds;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).fastRegister(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<FastRegisteredRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<FastRegisteredRes>> response) {
                // The payload is a FastRegisteredRes, whose pay flag tells whether the
                // registration is already paid.
                return response.body().obj;
            }
        });
    }
}
