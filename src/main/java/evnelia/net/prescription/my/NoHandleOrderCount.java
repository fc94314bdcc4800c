/*
 * Requests the number of prescription orders that are still unhandled. initRequest prepares an
 * MBaseReq tagged only with its service name, onRequest sends it with the common headers through
 * PrescriptionApi.noHandleOrderCount, and the callback passes the MyPresCountRes payload up. There
 * is no setter, so a caller has nothing to fill in before sending.
 */
package evnelia.net.prescription.my;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.res.prescriptions.my.MyPresCountRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 获取未处理的处方单数量
 */
public class NoHandleOrderCount extends ApiRequest {

    private MBaseReq request;

    public NoHandleOrderCount(RequestListener cxt) {
        super(cxt);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // This service name is all that separates this body from other bare MBaseReq calls, such
        // as the continuation count.
        request.service = "smarthos.recipe.order.nohandle.count";
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).noHandleOrderCount(getHeaders(),request)
                .enqueue(new ApiCallback<MBaseResultObject<MyPresCountRes>>(this,request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MyPresCountRes>> response) {
                        // The count arrives in obj as a MyPresCountRes.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The code argument is discarded: success always maps to 127 and failure
                        // to 128, and the server message is kept.
                        return super.getSuccessCode(127);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(128, msg);
                    }
                });
    }
}
