package dranodor.net.manager.team;

import com.request.net.callback.RequestCallback;

import modulebase.net.base.ApiCallback;
import modulebase.net.base.ApiRequest;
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

    public MdtTeamDetailsTask(RequestCallback reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initReq() {
        req = new MdtTeamDetailsReq();
        setBaseReq(req);
    }

    /**
     * Sets the team to load. Call it after initReq has created req and before the request is sent.
     */
    public void setId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        Call<MBaseResultObject<DocTeamRes>> call = retrofit.create(MdtApi.class).fetchTeamDetails(getHeadMap(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DocTeamRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DocTeamRes>> response) {
                return response.body().obj;
            }

            // Results go on as 399 on success and 400 on failure, replacing whatever code came in.
            @Override
            public int onFailure(int code, String msg) {
                return super.onFailure(400, msg);
            }

            @Override
            public int onSuccess(int code) {
                return 399;
            }
        });
    }
}
