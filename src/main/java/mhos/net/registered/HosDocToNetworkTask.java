/*
 * Looks up the network doctors that match a bookable hospital doctor. The caller sets the booking
 * hospital and doctor ids, optionally with a type, and onRequest posts the HosDocToNetworkReq
 * through RegisteredApi.fetchHosDocToNetwork. The list of DocRes from the body becomes the result,
 * and the fixed codes 1 and 2 go to the base callback on success and failure.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HosDocToNetworkReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取 预约医生对应网点医生信息
 */
public class HosDocToNetworkTask extends ApiRequest {
    private HosDocToNetworkReq req;

    public HosDocToNetworkTask(RequestListener callback) {
        super(callback);
    }


    @Override
    protected void initRequest() {
        req = new HosDocToNetworkReq();
        setRequest(req);
    }

    /**
     * 设置医院医生
     *
     * @param bookHosId
     * @param bookDocId
     */
    public void setBookHosDoc(String bookHosId, String bookDocId) {
        // Same as setBookHosDocType with a null type, which clears any type set earlier on the
        // same task.
        setBookHosDocType(bookHosId, bookDocId, null);
    }

    /**
     * 设置医院医生  内部院外院内标记
     *
     * @param bookHosId
     * @param bookDocId
     * @param type      数据类型
     */
    public void setBookHosDocType(String bookHosId, String bookDocId, String type) {
        req.bookHosId = bookHosId;
        req.bookDocId = bookDocId;
        // type is written exactly as given, including null, so either setter leaves all three
        // fields in a known state.
        req.type = type;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<DocRes>> call = retrofit.create(RegisteredApi.class).fetchHosDocToNetwork(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DocRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DocRes>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                // The fixed values 1 and 2 are handed to the base methods in place of the incoming
                // code. HosNetworkDocTask and HosNetworkServiceDetailsTask pass the same pair.
                return super.getSuccessCode(1);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2, msg);
            }
        });
    }
}
