/*
 * Sends one of two patient changes with a single reused CardReq: binding a record number to a
 * patient at a hospital, or adding a new patient. setBound or setAdd picks the service, fills in
 * the fields and sets isBound; request then sends the call. The callback reports the returned
 * IllPatRes under 710/711 for a bind, or 712/713 for an add.
 */
package mpatcard.net.manager.card;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;
import mpatcard.net.req.card.CardReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 添加就诊人（712 成功，713 失败），绑定病案号（710 成功，711 失败）
 */
public class CardUpdateManager extends ApiRequest {

    private CardReq req;
    /**
     * True after setBound and false after setAdd; it decides which result codes are reported.
     */
    private boolean isBound;

    public CardUpdateManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        // No service is set here; setBound or setAdd must run before request.
        req = new CardReq();
        setRequest(req);
    }

    /**
     * 绑定病案号，recordNumber 为空则由医院建档
     */
    public void setBound(String hosId, String compatId, String recordNumber) {
        isBound = true;
        req.service = "smarthos.user.commpat.record.bind";
        req.hosId = hosId;
        req.compatId = compatId;
        // A null recordNumber is left out of the JSON by CardReq's NON_NULL rule.
        req.recordNumber = recordNumber;
    }

    /**
     * 添加就诊人
     */
    public void setAdd(String name, String mobile, String idcard, String idcardType, String gender) {
        isBound = false;
        req.service = "smarthos.user.commpat.add";
        req.commpatName = name;
        req.commpatMobile = mobile;
        req.commpatIdcard = idcard;
        req.commpatIdcardType = idcardType;
        req.commpatGender = gender;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // The mode is copied when the call starts, so calling setBound or setAdd again before the
        // reply arrives does not change which codes this reply reports.
        final boolean bound = isBound;
        retrofit.create(CardApi.class).updateCard(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<IllPatRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<IllPatRes>> response) {
                        // The listener gets the single patient in obj.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(bound ? 710 : 712);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(bound ? 711 : 713, msg);
                    }
                });
    }
}
