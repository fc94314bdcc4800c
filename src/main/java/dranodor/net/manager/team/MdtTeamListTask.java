/*
 * Pages through doctor teams, optionally by type and search text. initRequest creates the body
 * with the team list service name, the setters narrow the query, and onRequest posts it through
 * MdtApi; the callback records the page info on this task and returns the list of teams.
 */
package dranodor.net.manager.team;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.DocTeamRes;

import dranodor.net.req.mdt.MdtTeamsReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 团队列表
 */

public class MdtTeamListTask extends ApiPageRequest {

    private MdtTeamsReq req;

    public MdtTeamListTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new MdtTeamsReq();
        req.service = "smarthos.team.info.list";
        setRequest(req);
    }

    /**
     * Both type setters write teamType, so the last call wins; like setSearchString they need req
     * from initRequest.
     */
    public void setTeamTypeHos() {
        req.teamType = "HOS_TEAM";
    }

    public void setTeamTypeFamousDoc() {
        req.teamType = "FAMOUS_DOC_TEAM";
    }

    public void setSearchString(String searchString) {
        req.searchString = searchString;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<DocTeamRes>> call = retrofit.create(MdtApi.class).fetchTeams(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DocTeamRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DocTeamRes>> response) {
                MBaseResultObject obj = response.body();
                // setPage updates the paging state held by the outer task before the list is
                // handed back.
                MdtTeamListTask.this.setPage(obj.page);
                return obj.list;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // Failure gives the base the code 2; success returns 1.
                return super.getFailureCode(2, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                return 1;
            }
        });
    }
}
