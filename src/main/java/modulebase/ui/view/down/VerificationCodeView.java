package modulebase.ui.view.down;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.common.net.listener.RequestListener;
import com.library.baseui.view.code.CodeVerifyHelper;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.util.other.ToastUtil;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * "Get the code" button of the SMS code screens. A press asks the screen (sendCode) to call
 * requestCode; the server sends the code and answers with its cid, and the button counts down.
 * verifyCode accepts a typed code for the cid; the server checks the pair when the screen
 * sends them with its own request.
 */
public class VerificationCodeView extends TextView implements View.OnClickListener, RequestListener {
    private CodeVerifyHelper helper;
    private CodeVerifyHelper.OnRequestCodeListener onRequestCodeListener;
    private CodeRequest request;
    private String phone;
    private String cid;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        helper = new CodeVerifyHelper(this);
        helper.reset();
        setOnClickListener(this);
    }

    public void setTextColors(int[] colors) {
        helper.setTextColors(colors);
    }

    public void setCountDown(int seconds) {
        helper.setCountDown(seconds);
    }

    public void setOnRequestCode(CodeVerifyHelper.OnRequestCodeListener onRequestCodeListener) {
        this.onRequestCodeListener = onRequestCodeListener;
    }

    public void setOnCountDownListener(CodeVerifyHelper.OnCountDownListener onCountDownListener) {
        helper.setOnCountDownListener(onCountDownListener);
    }

    /**
     * Stops a countdown and forgets the requested code.
     */
    public void reset() {
        helper.reset();
        cid = null;
    }

    /**
     * Asks the server to send a code to phone.
     *
     * @param type what the code is for (1 register)
     */
    public void requestCode(String phone, int type) {
        this.phone = phone;
        if (request == null) {
            request = new CodeRequest(this);
        }
        request.req.patMobile = phone;
        request.req.type = String.valueOf(type);
        request.request();
    }

    /**
     * The cid of the requested code, null before one was requested.
     */
    public String getCodeCid() {
        return cid;
    }

    /**
     * Accepts code when a code was requested; the screen's request sends it with the cid.
     */
    public void verifyCode(String code) {
        if (onRequestCodeListener == null) {
            return;
        }
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(code)) {
            onRequestCodeListener.onRequestError(0);
            return;
        }
        onRequestCodeListener.onRequestResult(true, code);
    }

    @Override
    public void onClick(View v) {
        if (helper.isCounting() || onRequestCodeListener == null) {
            return;
        }
        onRequestCodeListener.sendCode(helper);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == ApiCallback.DEFAULT_SUCCESS) {
            cid = (String) obj;
            helper.startCountDown("验证码已发送至" + phone);
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
        if (onRequestCodeListener != null) {
            onRequestCodeListener.onRequestError(what);
        }
    }

    @Override
    public void onBackProgress(int what, String msg, String other, long total, long current) {
    }

    /** Body of the code request. */
    public static class CodeReq extends MBaseReq {
        public String patMobile;
        public String type;

        public CodeReq() {
            service = "smarthos.captcha.send";
        }
    }

    interface CodeApi {
        @POST("./")
        Call<MBaseResultObject<String>> send(@HeaderMap Map<String, String> map, @Body CodeReq req);
    }

    /** Sends the code request; the answer's obj is the cid. */
    static class CodeRequest extends ApiRequest {
        CodeReq req;

        CodeRequest(RequestListener listener) {
            super(listener);
        }

        @Override
        protected void initRequest() {
            req = new CodeReq();
            setRequest(req);
        }

        @Override
        protected void onRequest(Retrofit retrofit, String tag) {
            Call<MBaseResultObject<String>> call = retrofit.create(CodeApi.class).send(getHeaders(), req);
            call.enqueue(new ResultCallback<MBaseResultObject<String>>(this, call, req) {
                @Override
                public Object getObject(Response<MBaseResultObject<String>> response) {
                    return response.body().obj;
                }
            });
        }
    }
}
