/*
 * Sends a reply in a helper consultation. After initRequest creates the request, callers fill it
 * with setConsultId, setReply, setConsulterInfo and setTeamCustomer. onRequest then posts it
 * through HelperChatApi and returns the ConsultMessage from the body's obj. The keyName given to
 * onRequest is passed on to the callback, and the result codes come from the base callback using
 * flags 22 and 23.
 */
package dranodor.net.manager.helper;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.consult.ConsultMessage;
import modulebase.net.res.pat.UserPat;

import dranodor.net.req.helper.HelperChatReplyReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:咨询回复
 */

public class HelperChatReply extends ApiRequest {
    /**
     * Replaced on each initRequest; every setter writes into it, so each one throws if initRequest
     * has not run.
     */
    private HelperChatReplyReq chatReplyReq;

    public HelperChatReply(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        chatReplyReq = new HelperChatReplyReq();
        setRequest(chatReplyReq);
    }

    /**
     * Copies the patient's name, mobile number and ID card number; a null pat throws.
     */
    public void setConsulterInfo(UserPat pat) {
        chatReplyReq.consulterName = pat.patName;
        chatReplyReq.consulterMobile = pat.patMobile;
        chatReplyReq.consulterIdcard = pat.patIdcard;

    }

    /**
     * The false branch clears the type, so a request reused after a team-customer reply does not
     * keep it.
     */
    public void setTeamCustomer(boolean teamCustomer) {
        if (teamCustomer)
            chatReplyReq.consultInfoType = "TEAM_CUSTOMER";
        else
            chatReplyReq.consultInfoType = null;
    }

    public void setConsultId(String consultId) {
        chatReplyReq.consultId = consultId;
    }

    /**
     * The content and its type are set in the same call, so they always match.
     */
    public void setReply(String replyContent, String replyContentType) {
        chatReplyReq.replyContent = replyContent;
        chatReplyReq.replyContentType = replyContentType;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        retrofit.create(HelperChatApi.class)
                .postChatReply(getHeaders(), chatReplyReq)
                .enqueue(new ApiCallback<MBaseResultObject<ConsultMessage>>(this, chatReplyReq, keyName) {

                    @Override
                    public Object getObject(Response<MBaseResultObject<ConsultMessage>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int flag) {
                        // Ignores the incoming flag and asks the base class for the code of flag
                        // 22; failures use flag 23 the same way.
                        return super.getSuccessCode(22);
                    }

                    @Override
                    public int getFailureCode(int flag, String msg) {
                        return super.getFailureCode(23, msg);
                    }
                });
    }
}
