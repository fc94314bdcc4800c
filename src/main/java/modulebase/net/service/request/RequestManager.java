/*
 * Runs a repeating poll on the main thread. Callers set a context and a type, then request() posts
 * one task at once, and that task reposts itself every minute until stop(). With type 1 each run
 * asks the application to fetch messages; any other type only keeps rescheduling. One shared
 * instance holds the handler, context and type.
 */
package modulebase.net.service.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import modulebase.ui.activity.AppApplication;

/**
 * 主页的定时请求：type 1 按间隔拉取消息（未读数），stop() 停止
 */
public class RequestManager {

    /** 拉取间隔 */
    private static final long INTERVAL = 60 * 1000;
    private static RequestManager instance;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private int type;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public RequestManager setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 马上请求一次，之后按间隔重复，直到 stop()
     */
    public void request() {
        // Removing first keeps a second request() from starting a parallel chain of tasks.
        handler.removeCallbacks(task);
        handler.post(task);
    }

    public void stop() {
        handler.removeCallbacks(task);
        context = null;
    }

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // With type 1 the context must already be set, since the cast goes through its
            // application context.
            if (type == 1) {
                ((AppApplication) context.getApplicationContext()).fetchMessages();
            }
            // Reposting from inside run keeps the loop going; stop() ends it by removing the
            // pending post.
            handler.postDelayed(this, INTERVAL);
        }
    };
}
