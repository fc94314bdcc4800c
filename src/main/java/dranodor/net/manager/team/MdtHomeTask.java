/*
 * Loads the home-page team data for one team type. initRequest creates the body with the index
 * service name, a type setter picks hospital or famous-doctor teams, and onRequest posts it
 * through MdtApi and unwraps the MdtHomeRes payload.
 */
package dranodor.net.manager.team;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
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

    public MdtHomeTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new MdtTeamsReq();
        req.service = "smarthos.user.pat.mdt.index";
        setRequest(req);
    }

    /**
     * Needs req from initRequest; the two type setters share one field, so the later call replaces
     * the earlier.
     */
    public void setTeamTypeHos() {
        req.teamType = "HOS_TEAM";
    }

    public void setTeamTypeFamousDoc() {
        req.teamType = "FAMOUS_DOC_TEAM";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<MdtHomeRes>> call = retrofit.create(MdtApi.class).fetchHomeTeams(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<MdtHomeRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<MdtHomeRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // Failure passes the fixed code 11 to the base method, while success below returns
                // 10 directly without calling the base.
                return super.getFailureCode(11, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                return 10;
            }
        });
    }
}
