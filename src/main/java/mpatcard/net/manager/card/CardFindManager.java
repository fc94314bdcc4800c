/*
 * Looks up a patient's files at a hospital. initRequest builds the CardReq with the find service,
 * findCard fills in the hospital and patient ids, and execute sends it. The response's list of
 * YyghHzxx reaches the listener under 706, and failures under 707.
 */
package mpatcard.net.manager.card;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;
import mpatcard.net.req.card.CardReq;
import mpatcard.net.res.hos.YyghHzxx;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询医院里就诊人的档案（706 列表，707 失败）
 */
public class CardFindManager extends ApiRequest {

    private CardReq req;

    public CardFindManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CardReq();
        req.service = "smarthos.user.commpat.his.find";
        setRequest(req);
    }

    /**
     * pat must not be null; only its id is sent.
     */
    public void findCard(String hosId, IllPatRes pat) {
        req.hosId = hosId;
        req.compatId = pat.id;
    }

    /**
     * Sends the prepared request, the same as calling request directly.
     */
    public void execute() {
        request();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(CardApi.class).findCards(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<YyghHzxx>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<YyghHzxx>> response) {
                        // The listener gets the body's list, not the whole result object.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The code from the server is not used; success is always reported as 706,
                        // and failure as 707.
                        return super.getSuccessCode(706);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(707, msg);
                    }
                });
    }
}
