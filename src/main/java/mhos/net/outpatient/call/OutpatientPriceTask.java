/*
 * Sends the outpatient price request. initRequest builds the request object and registers it with
 * the base class, setBookHosId fills in its hospital id, and onRequest posts it through
 * OutpatientPriceApi. The callback returns the string in the reply's obj field and reports fixed
 * success and failure codes.
 */
package mhos.net.outpatient.call;

import com.common.net.listener.RequestListener;

import mhos.net.req.room.OutpatientPriceReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OutpatientPriceTask extends ApiRequest {
    private OutpatientPriceReq outpatientPriceReq;

    public OutpatientPriceTask(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        outpatientPriceReq = new OutpatientPriceReq();
        setRequest(outpatientPriceReq);
    }

    /**
     * Writes into the object built by initRequest, so it works only after initRequest has run.
     */
    public void setBookHosId(String bookHosId) {
        outpatientPriceReq.bookHosId = bookHosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(OutpatientPriceApi.class)
                .postPrice(getHeaders(), outpatientPriceReq )
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, outpatientPriceReq, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is ignored: 2367 here and 2368 below are always passed
                        // on instead.
                        return super.getSuccessCode(2367);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(2368, msg);
                    }
                });

    }
}
