package maccount.net.account;

import com.core.base.net.NetResponseListener;

import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseCallCallback;
import modulebase.net.manager.TokenManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegisterCall extends MBaseAbstractManager {
    private MAccountRegisterReq registerReq;
    public RegisterCall(NetResponseListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    /**
     * Left empty because the whole request is supplied by register().
     */
    @Override
    protected void buildReq() {
    }

    /**
     * Must run before the request is sent, since registerReq is null until then. The caller's
     * object is used as is and is not copied.
     */
    public void register(MAccountRegisterReq request) {
        this.registerReq = request;
        setBaseReq(registerReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);

        final Call call = mAccountApi.register(getHeadMap(), registerReq);
        call.enqueue(new MBaseCallCallback<MBaseResultObject<UserPatDTO>>(this, call, registerReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject object = response.body();
                UserPatDTO obj = (UserPatDTO) object.obj;
                // As with login, the token from the envelope is stored before the user is
                // returned.
                TokenManager.setToken(object.token);
                return obj;
            }
        });
    }
}
