package modulebase.net.manager;

import com.common.net.listener.RequestListener;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a response into one call of the listener: {@code onBack(code, data, message, tag)}.
 * Subclasses pick the data in {@link #getObject(Response)} and replace the codes in
 * {@link #getSuccessCode(int)} and {@link #getFailureCode(int, String)}.
 */
public class ApiCallback<T> implements Callback<T> {
    public static final int DEFAULT_SUCCESS = 300;
    public static final int DEFAULT_FAILURE = 301;
    static final String MSG_NET_ERROR = "网络连接失败";
    static final String MSG_SERVER_ERROR = "服务器异常";
    static final String MSG_DATA_ERROR = "数据解析失败";

    protected ApiRequest apiRequest;
    protected MBaseReq apiReq;
    protected RequestListener listener;
    protected String tag;

    public ApiCallback(ApiRequest apiRequest) {
        this(apiRequest, null, null);
    }

    public ApiCallback(ApiRequest apiRequest, MBaseReq apiReq) {
        this(apiRequest, apiReq, null);
    }

    public ApiCallback(ApiRequest apiRequest, MBaseReq apiReq, String tag) {
        this.apiRequest = apiRequest;
        this.apiReq = apiReq;
        this.listener = apiRequest == null ? null : apiRequest.listener;
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            back(getFailureCode(DEFAULT_FAILURE, String.valueOf(response.code())), null, MSG_SERVER_ERROR);
            return;
        }
        onSuccess(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        back(getFailureCode(DEFAULT_FAILURE, null), null, MSG_NET_ERROR);
    }

    /**
     * An HTTP success: checks the envelope, then hands on the data.
     */
    public void onSuccess(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            back(getFailureCode(DEFAULT_FAILURE, String.valueOf(response.code())), null, MSG_SERVER_ERROR);
            return;
        }
        String msg = null;
        if (body instanceof MBaseResult) {
            MBaseResult result = (MBaseResult) body;
            msg = result.msg;
            if (!result.isSucceed()) {
                back(getFailureCode(DEFAULT_FAILURE, result.code), null, msg);
                return;
            }
        }
        Object obj;
        try {
            obj = getObject(response);
        } catch (RuntimeException e) {
            back(getFailureCode(DEFAULT_FAILURE, null), null, MSG_DATA_ERROR);
            return;
        }
        if (tag == null && apiRequest instanceof ApiPageRequest) {
            tag = ((ApiPageRequest) apiRequest).getExtraText();
        }
        back(getSuccessCode(DEFAULT_SUCCESS), obj, msg);
    }

    /**
     * The data handed to the listener; by default the whole body.
     */
    public Object getObject(Response<T> response) {
        return response.body();
    }

    public int getSuccessCode(int code) {
        return code;
    }

    /**
     * @param errorCode the server's result code, or null when there is none
     */
    public int getFailureCode(int code, String errorCode) {
        return code;
    }

    private void back(int code, Object obj, String msg) {
        if (listener != null) {
            listener.onBack(code, obj, msg, tag);
        }
    }
}
