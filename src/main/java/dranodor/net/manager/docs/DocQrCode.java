/*
 * Posts a QR code value through DocsApi and returns the single string in the response's obj field.
 * The caller must set the value with setQrcodeVal after initRequest creates the request and before
 * onRequest sends it.
 */
package dranodor.net.manager.docs;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocIDReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 二维码相关
 */

public class DocQrCode extends ApiRequest {

    /**
     * Package-private; replaced on each initRequest.
     */
    DocIDReq qrcodeReq;

    public DocQrCode(com.common.net.listener.RequestListener mCallBack) {
        super(mCallBack);
    }

    @Override
    protected void initRequest() {
        qrcodeReq = new DocIDReq();
        setRequest(qrcodeReq);
    }

    public void setQrcodeVal(String qrcodeval) {
        // Throws a NullPointerException if called before initRequest has created qrcodeReq.
        qrcodeReq.qrcodeval = qrcodeval;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        retrofit.create(DocsApi.class)
                .postQrcode(getHeaders(), qrcodeReq)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, qrcodeReq) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<String>> response) {
                        MBaseResultObject<String> res = response.body();
                        // Only obj is returned; the other fields of the wrapper are not passed on.
                        return res.obj;
                    }
                });
    }
}
