package modulebase.net.manager;

import com.core.net.request.task.TaskManager;

import modulebase.net.req.MBaseReq;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A callback that holds its call and sends it itself, either enqueued or as a task that can be
 * looked up and cancelled under a key.
 */
public class ResultCallback<T> extends ApiCallback<T> {
    private final Call<T> resultCall;

    public ResultCallback(ApiRequest apiRequest, Call<T> call) {
        this(apiRequest, call, null, null);
    }

    public ResultCallback(ApiRequest apiRequest, Call<T> call, MBaseReq apiReq) {
        this(apiRequest, call, apiReq, null);
    }

    public ResultCallback(ApiRequest apiRequest, Call<T> call, MBaseReq apiReq, String tag) {
        super(apiRequest, apiReq, tag);
        this.resultCall = call;
    }

    /**
     * The tag handed back to the listener.
     */
    public void setTaskKey(String key) {
        tag = key;
    }

    public void request() {
        resultCall.enqueue(this);
    }

    /**
     * Runs the call as a task under the key; the result arrives on the main thread.
     */
    public void request(String taskKey) {
        TaskManager.getInstance().submit(taskKey, new Runnable() {
            @Override
            public void run() {
                try {
                    final Response<T> response = resultCall.execute();
                    ApiRequest.MAIN_THREAD.execute(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(resultCall, response);
                        }
                    });
                } catch (final Exception e) {
                    ApiRequest.MAIN_THREAD.execute(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(resultCall, e);
                        }
                    });
                }
            }
        });
    }
}
