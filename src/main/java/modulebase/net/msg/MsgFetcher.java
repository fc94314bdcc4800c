/*
 * Fetches the patient's message summary, saves its unread counts through UnreadMsgHelper and
 * passes the MsgNew object back through ApiCallback. getInstance offers one shared instance with a
 * null listener. An inFlight flag drops repeat calls until the current call reports success or
 * failure.
 */
package modulebase.net.msg;

import com.common.net.listener.RequestListener;

import modulebase.data.MsgNew;
import modulebase.db.unread.UnreadMsgHelper;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.msg.MsgReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MsgFetcher extends ApiRequest {

    /**
     * Set true in request and cleared in the callback's success and failure hooks, so each
     * instance has at most one fetch pending.
     */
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
        // Each call builds a fresh MsgReq and registers it with the base; onRequest posts this
        // same object as the body.
        request = new MsgReq();
        setRequest(request);
    }

    @Override
    public void request(String curPath) {
        // A call made while one is pending returns silently, and its curPath is not used.
        if (inFlight)
            return;
        inFlight = true;
        super.request(curPath);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String curPath) {
        MsgService service = retrofit.create(MsgService.class);
        Call<MBaseResultObject<MsgNew>> call = service.fetchMessages(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<MsgNew>>(this, request) {
            @Override
            public Object getObject(Response<MBaseResultObject<MsgNew>> response) {
                // Unread counts are stored here while the response is handled, then obj is
                // returned as the result.
                MsgNew obj = response.body().obj;
                UnreadMsgHelper.saveUnreadCounts(obj);
                return obj;
            }

            @Override
            public int getSuccessCode(int requestCode) {
                // Clearing the flag here lets the next request through; the code value itself
                // still comes from the base.
                inFlight = false;
                return super.getSuccessCode(requestCode);
            }

            @Override
            public int getFailureCode(int error, String msg) {
                inFlight = false;
                return super.getFailureCode(error, msg);
            }
        });
    }
}
