/*
 * Fetches one doctor's schedule information through RegisteredApi.fetchDocWork and returns obj
 * from the body. Before sending, setDocHos or setDocHosYsType fills the DocWorkReq with the doctor
 * and hospital ids. The second setter also sets ysType to "1".
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.DocWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取 医生 轮转信息
 */
public class DocWorkTask extends ApiRequest {
    private DocWorkReq req;

    public DocWorkTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new DocWorkReq();
        setRequest(req);
    }

    /**
     * 设置医院和医生
     *
     * @param docId
     * @param hosId
     */
    public void setDocHos(String docId, String hosId) {
        // Creates req if it does not exist yet. A request made on this path is not passed to
        // setRequest, unlike the one made in initRequest.
        if (req == null) {
            req = new DocWorkReq();
        }
        req.docId = docId;
        req.hosId = hosId;
    }

    /**
     * 设置医院和医生
     *
     * @param docId
     * @param hosId
     */
    public void setDocHosYsType(String docId, String hosId) {
        // There is no null check here, so this relies on initRequest having created req. setDocHos
        // does not reset ysType, so on a reused task it stays "1" once set.
        req.docId = docId;
        req.hosId = hosId;
        req.ysType = "1";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<YyghYyysVo>> call = retrofit.create(RegisteredApi.class).fetchDocWork(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<YyghYyysVo>> response) {
                return response.body().obj;
            }
        });
    }
}
