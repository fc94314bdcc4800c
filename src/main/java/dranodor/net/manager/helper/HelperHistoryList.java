/*
 * Loads pages of helper chat history. initRequest creates the history request, and setTeamCustomer
 * can mark it as a team-customer query. onRequest posts it through HelperChatApi. Each response
 * updates the page state of the ApiPageRequest base, keeps the body's obj as an extra object, and
 * returns the list; the codes come from the base callback using flags 20 and 21.
 */
package dranodor.net.manager.helper;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import dranodor.net.req.helper.HelperHisReplyReq;
import dranodor.net.res.helper.HelperChatsRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:会话列表
 */

public class HelperHistoryList extends ApiPageRequest {
    private HelperHisReplyReq historyReq;

    public HelperHistoryList(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        historyReq = new HelperHisReplyReq();
        setRequest(historyReq);
    }

    /**
     * Passing false resets consultInfoType to null, so one instance can switch between the two
     * kinds of query.
     */
    public void setTeamCustomer(boolean teamCustomer) {
        if (teamCustomer)
            historyReq.consultInfoType = "TEAM_CUSTOMER";
        else
            historyReq.consultInfoType = null;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        retrofit.create(HelperChatApi.class)
                .postHistoryReply(getHeaders(), historyReq)
                .enqueue(new ApiCallback<HelperChatsRes>(this, historyReq) {

                    @Override
                    public Object getObject(Response<HelperChatsRes> response) {
                        HelperChatsRes res = response.body();
                        // Updates this request's page state from the response before the list is
                        // handed back.
                        HelperHistoryList.this.setPage(res.page);
                        // Keeps the body's obj as an extra result beside the list returned below.
                        setExtraObj(res.obj);
                        return res.list;
                    }

                    @Override
                    public int getSuccessCode(int flag) {
                        // Always uses flag 20 for success and 21 for failure, whatever flag is
                        // passed in.
                        return super.getSuccessCode(20);
                    }

                    @Override
                    public int getFailureCode(int flag, String msg) {
                        return super.getFailureCode(21, msg);
                    }
                });
    }
}
