/*
 * Queries departments for the symptom guide. initRequest creates the DeptsReq body, one of two
 * setters fills it, and onRequest posts it through GuideApi.fetchDepts. The response's list is
 * returned, with the success and failure codes fixed at 500 and 501.
 */
package mhos.net.api.guide;

import java.util.List;

import com.common.net.listener.RequestListener;

import mhos.net.req.guide.DeptsReq;
import mhos.net.res.guide.SymptomDeptRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室查询
 */

public class SymptomDeptsRequest extends ApiRequest {
    private DeptsReq request;

    public SymptomDeptsRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new DeptsReq();
        setRequest(request);
    }

    /**
     * Sets the list of symptom detail ids and the hospital id. symId is not touched, so a value
     * from an earlier setSymptomHospital call stays in the body.
     */
    public void setDetailIds(List<String> detailIds, String hosid) {
        request.detailId = detailIds;
        request.hosId = hosid;
    }

    /**
     * Sets the symptom id and hospital id but leaves detailId as it was. Both setters write hosId,
     * so the hospital from the last call wins.
     */
    public void setSymptomHospital(String symptomId, String hos) {
        request.symId = symptomId;
        request.hosId = hos;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class)
                .fetchDepts(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SymptomDeptRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<SymptomDeptRes>> response) {
                        MBaseResultObject<SymptomDeptRes> result = response.body();
                        return result.list;
                    }

                    @Override
                    public int getSuccessCode(int errcode) {
                        // Passes 500 to the base getSuccessCode instead of errcode, so the base
                        // logic sees that code for every success.
                        return super.getSuccessCode(500);
                    }

                    @Override
                    public int getFailureCode(int errcode, String errtxt) {
                        // Failures work the same way: 501 goes to the base method, with the
                        // server's errtxt passed on unchanged.
                        return super.getFailureCode(501, errtxt);
                    }
                });
    }
}
