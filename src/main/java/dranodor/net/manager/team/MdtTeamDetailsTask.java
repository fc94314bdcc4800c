/*
 * Fetches one doctor team's details by id: initRequest creates the body, setId fills it after
 * that, and onRequest posts it through MdtApi and returns the DocTeamRes payload.
 */
package dranodor.net.manager.team;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.DocTeamRes;

import dranodor.net.req.mdt.MdtTeamDetailsReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 团队详情
 */

public class MdtTeamDetailsTask extends ApiRequest {

    private MdtTeamDetailsReq req;

    public MdtTeamDetailsTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        // A fresh body per initRequest call; setId and onRequest both use this field.
        req = new MdtTeamDetailsReq();
        setRequest(req);
    }

    /**
     * Calling this before initRequest would hit a null req.
     */
    public void setId(String id) {
        req.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<DocTeamRes>> call = retrofit.create(MdtApi.class).fetchTeamDetails(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DocTeamRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DocTeamRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // The incoming code is replaced: failure sends 400 to the base method, success
                // returns 399 without it.
                return super.getFailureCode(400, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                return 399;
            }
        });
    }
}
