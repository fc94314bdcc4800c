/*
 * Asks whether a team consultation can go ahead. fillFromService copies ids from a TeamServiceRes
 * into the body, setCompatId adds one more, and onRequest posts it through MdtApi; the callback
 * returns only the consultInfo part of the MdtConRes, or null when there is no payload.
 */
package dranodor.net.manager.team;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.TeamServiceRes;

import dranodor.net.req.mdt.MdtTeamConReq;
import dranodor.net.res.mdt.MdtConRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 问诊服务(通用)-团队问诊-查询可咨询状态
 */

public class MdtTeamConTask extends ApiRequest {

    private MdtTeamConReq req;

    public MdtTeamConTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new MdtTeamConReq();
        setRequest(req);
    }

    /**
     * Copies five ids, renaming docId to accepterId, conId to coustomerConsultId and msgId to
     * consultMessageId; item must not be null, and req must already exist from initRequest.
     */
    public void fillFromService(TeamServiceRes item) {
        req.teamId = item.teamId;
        req.serveId = item.serveId;
        req.accepterId = item.docId;
        req.coustomerConsultId = item.conId;
        req.consultMessageId = item.msgId;
    }

    public void setCompatId(String compatId) {
        req.compatId = compatId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<MdtConRes>> call = retrofit.create(MdtApi.class).fetchTeamCon(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<MdtConRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<MdtConRes>> response) {
                MdtConRes res = response.body().obj;
                // A null payload yields null rather than an exception.
                return res != null ? res.consultInfo : null;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                // Failure passes 402 to the base; success returns 401.
                return super.getFailureCode(402, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                return 401;
            }
        });
    }
}
