/*
 * Submits supplementary visit details for an existing order. initRequest builds a
 * RegistrationDataReq with the add service. setData fills in the order id, history texts and image
 * ids, and onRequest posts it through ApiMRoom.datum, the endpoint DatumHistoryManager uses for
 * reading. Only getObject is overridden, so the result codes are ApiCallback's defaults.
 */
package mroom.net.manager.registered;

import com.common.net.listener.RequestListener;

import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.manager.ApiMRoom;
import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.res.registered.RegistrationDataRes;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提交订单的补充资料：成功 300（RegistrationDataRes）
 */
public class RegistrationDataManager extends ApiRequest {

    private RegistrationDataReq req;

    public RegistrationDataManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RegistrationDataReq();
        req.service = "smarthos.wlmz.datum.add";
        setRequest(req);
    }

    /**
     * ill fills presentingComplaint. Each call replaces all seven fields, so a null argument
     * overwrites an earlier value.
     */
    public void setData(String ddid, String description, String ill, String past, String family,
                        String allergic, List<String> imageIds) {
        req.ddid = ddid;
        req.diseaseDescription = description;
        req.presentingComplaint = ill;
        req.pastHistory = past;
        req.familyHistory = family;
        req.allergyHistory = allergic;
        req.attaIdList = imageIds;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ApiMRoom.class).datum(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<RegistrationDataRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<RegistrationDataRes>> response) {
                // Returns the saved details as a RegistrationDataRes.
                return response.body().obj;
            }
        });
    }
}
