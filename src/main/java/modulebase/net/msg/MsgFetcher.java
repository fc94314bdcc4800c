package modulebase.net.msg;

import com.core.net.request.RequestListener;

import modulebase.data.MsgNew;
import modulebase.db.unread.UnreadMsgHelper;
import modulebase.net.base.ApiCallback;
import modulebase.net.base.ApiRequest;
import modulebase.net.req.msg.MsgReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MsgFetcher extends ApiRequest {

    private boolean inFlight;

    private MsgReq request;

    public MsgFetcher(RequestListener listener) {
        super(listener);
    }

    private static MsgFetcher instance;
    public static MsgFetcher getInstance(){
        if(instance == null)
            instance = new MsgFetcher(null);
        return instance;
    }

    @Override
    protected void initRequest() {
        request = new MsgReq();
        setRequest(request);
    }

    @Override
    public void doRequest(String curPath) {
        if (inFlight)
            return;
        inFlight = true;
        super.doRequest(curPath);
    }

    @Override
    protected void send(Retrofit retrofit, String curPath) {
        MsgService service = retrofit.create(MsgService.class);
        Call<MBaseResultObject<MsgNew>> call = service.fetchMessages(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<MsgNew>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MsgNew>> response) {
                MsgNew obj = response.body().obj;
                UnreadMsgHelper.saveUnreadCounts(obj);
                return obj;
            }

            @Override
            public int onSuccess(int requestCode) {
                inFlight = false;
                return super.onSuccess(requestCode);
            }

            @Override
            public int onFailed(int error, String msg) {
                inFlight = false;
                return super.onFailed(error, msg);
            }
        });
    }
}
