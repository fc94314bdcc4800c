/*
 * Fetches the record numbers a patient has bound at a hospital. The CardReq built in initRequest
 * carries the record-list service. setData fills in the hospital and patient ids before request
 * sends it. The body's list of HospitalCard reaches the listener under 708, and failures under
 * 709.
 */
package mpatcard.net.manager.card;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.HospitalCard;
import mpatcard.net.req.card.CardReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 就诊人在医院绑定的病案号（708 列表，709 失败）
 */
public class CardRecordsManager extends ApiRequest {

    private CardReq req;

    public CardRecordsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CardReq();
        req.service = "smarthos.user.commpat.record.list";
        setRequest(req);
    }

    /**
     * Overwrites both ids on each call, so one manager can be reused for another patient or
     * hospital.
     */
    public void setData(String hosId, String compatId) {
        req.hosId = hosId;
        req.compatId = compatId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(CardApi.class).getCardRecords(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<HospitalCard>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<HospitalCard>> response) {
                        // The listener gets the body's list of records.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The server's code is not used: 708 for success, 709 for failure.
                        return super.getSuccessCode(708);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(709, msg);
                    }
                });
    }
}
