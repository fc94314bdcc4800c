/*
 * Sends partial updates to the user's profile. The setters fill only the fields being changed,
 * submit or execute posts them, and the callback returns the updated user. After each send, type
 * is cleared and initRequest builds a new empty body, so fields never carry over into the next
 * update.
 */
package mmine.net.manager.pat;

import com.common.net.listener.RequestListener;

import java.util.Map;

import maccount.net.res.user.UserPatDTO;
import mmine.net.req.user.PatUpdateReq;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 修改用户信息（3010 成功，得到 UserPatDTO，other 为 submit 的类型；3011 失败）
 */
public class PatManager extends ApiRequest {

    /**
     * Replaced by initRequest after every send; the setters write into whichever body is current.
     */
    private PatUpdateReq req;
    //submit 的类型，"1" 头像
    private String type;

    public PatManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PatUpdateReq();
        setRequest(req);
    }

    public void setAddr(String city) {
        req.patAddr = city;
    }

    public void setHeadUrl(String url) {
        req.patAvatar = url;
    }

    public void setCardNo(String cardNo) {
        req.medCardNo = cardNo;
    }

    public void updateCard(String cardNum, String cardType) {
        req.patIdcard = cardNum;
        req.patIdcardType = cardType;
    }

    /**
     * Sets the ID card fields through the two-argument form, then age, gender and birthday.
     */
    public void updateCard(String cardNum, String cardType, String patAge, String patSex, String patBirthday) {
        updateCard(cardNum, cardType);
        req.patAge = patAge;
        req.patGender = patSex;
        req.patBirthday = patBirthday;
    }

    /**
     * 提交，type 随结果返回
     */
    public void submit(String type) {
        // Kept only until onRequest hands it to the callback and clears it.
        this.type = type;
        request();
    }

    /**
     * Sends with type left null, so the result carries no submit type.
     */
    public void execute() {
        request();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PatApi.class).updatePat(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<UserPatDTO>>(this, req, type) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<UserPatDTO>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(3010);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(3011, msg);
                    }
                });
        // enqueue has written the body: the next request sends only what is set anew
        type = null;
        initRequest();
    }

    interface PatApi {
        @POST("./")
        Call<MBaseResultObject<UserPatDTO>> updatePat(@HeaderMap Map<String, String> headerMap, @Body PatUpdateReq req);
    }
}
