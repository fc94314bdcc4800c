package dranodor.net.manager.team;

import com.request.net.callback.RequestCallback;

import modulebase.net.base.ApiCallback;
import modulebase.net.base.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.MdtHomeRes;

import dranodor.net.req.mdt.MdtTeamsReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 首页团队
 */

public class MdtHomeTask extends ApiRequest {

    private MdtTeamsReq req;

    public MdtHomeTask(RequestCallback reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initReq() {
        req = new MdtTeamsReq();
        // Every MdtApi call posts to the same relative path, so this service name in the body is
        // what selects the home-team query.
        req.service = "smarthos.user.pat.mdt.index";
        setBaseReq(req);
    }

    /**
     * setTeamTypeHos and setTeamTypeFamousDoc write one field, so the last call wins; req exists
     * only after initReq.
     */
    public void setTeamTypeHos() {
        req.teamType = "HOS_TEAM";
    }

    public void setTeamTypeFamousDoc() {
        req.teamType = "FAMOUS_DOC_TEAM";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        Call<MBaseResultObject<MdtHomeRes>> call = retrofit.create(MdtApi.class).fetchHomeTeams(getHeadMap(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<MdtHomeRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<MdtHomeRes>> response) {
                return response.body().obj;
            }

            // Failure always goes on as 11 and success as 10, whatever code arrives.
            @Override
            public int onFailure(int code, String msg) {
                return super.onFailure(11, msg);
            }

            @Override
            public int onSuccess(int code) {
                return 10;
            }
        });
    }
}
