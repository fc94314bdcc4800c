package modulebase.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.common.net.listener.RequestListener;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

import modulebase.common.util.EncryptUtil;
import modulebase.common.utils.AppConfig;
import modulebase.net.config.UrlConfig;
import modulebase.net.req.MBaseReq;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The base of every request: builds its body in {@link #initRequest()}, fills the common fields,
 * and sends it through the shared Retrofit in {@link #onRequest(Retrofit, String)}. The result
 * reaches the listener through an {@link ApiCallback}.
 */
public abstract class ApiRequest {
    /** The key of the sign. */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    public static final String SPID = "1001";
    public static final String OPER = "PAT";
    public static final String CHANNEL = "ANDROID";

    /** Runs the callbacks on the main thread. */
    static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };
    private static Retrofit retrofit;
    private static OkHttpClient client;

    protected RequestListener listener;
    protected MBaseReq baseReq;
    protected Call<?> call;

    public ApiRequest(RequestListener listener) {
        this.listener = listener;
        initRequest();
    }

    /**
     * Builds the request body; runs once, from the constructor.
     */
    protected void initRequest() {
    }

    protected void setRequest(MBaseReq req) {
        baseReq = req;
    }

    /**
     * Sends the request; the tag is handed back to the listener when the callback gets it.
     */
    protected abstract void onRequest(Retrofit retrofit, String tag);

    public void request() {
        request(null);
    }

    public void request(String tag) {
        prepare();
        onRequest(getRetrofit(), tag);
    }

    /**
     * The sign of the body and the login token.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String spid = baseReq == null ? SPID : baseReq.spid;
        String random = baseReq == null ? "" : baseReq.random;
        headers.put("sign", EncryptUtil.md5(EncryptUtil.md5(SIGN_SECRET) + spid + random));
        String token = TokenManager.getToken();
        if (token != null) {
            headers.put("token", token);
        }
        return headers;
    }

    public void setHosId(String hosId) {
        baseReq.hosId = hosId;
    }

    /**
     * Fills the fields that every body carries.
     */
    protected void prepare() {
        if (baseReq == null) {
            return;
        }
        baseReq.random = createRandom();
        baseReq.version = AppConfig.getInstance().getVersion();
        baseReq.spid = SPID;
        baseReq.oper = OPER;
        baseReq.channel = CHANNEL;
    }

    protected String createRandom() {
        return String.valueOf(10000000 + new Random().nextInt(90000000));
    }

    protected void setCall(Call<?> call) {
        this.call = call;
    }

    /**
     * The shared Retrofit; built again when the base URL has changed.
     */
    static synchronized Retrofit getRetrofit() {
        String baseUrl = UrlConfig.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            if (client == null) {
                client = new OkHttpClient();
            }
            ObjectMapper mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }
}
