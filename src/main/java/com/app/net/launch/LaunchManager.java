/*
 * Downloads the launch-screen image when the server reports a new one, and removes it when the
 * server reports none. request() sets the `requesting` flag and drops any call made while the flag
 * is set. The success and failure callbacks clear the flag again. getObject compares the server's
 * `paramValue` with the URL cached under LAUNCH_KEY and checks whether the file at the launch path
 * exists. It then either keeps the file, deletes it, or posts a message so the download starts
 * from LaunchHandler.
 */
package com.app.net.launch;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.net.req.LaunchReq;
import com.app.net.res.LaunchRes;
import com.app.ui.activity.MainApplication;
import com.common.net.listener.RequestListener;

import java.io.File;

import modulebase.common.download.FileDownloader;
import modulebase.util.other.CacheUtil;
import modulebase.common.util.FileUtil;
import modulebase.common.util.PathUtil;
import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 启动页api 逻辑
 */
public class LaunchManager extends ApiRequest {
    private LaunchReq launchReq;
    /**
     * Lazily created shared instance; it is built with a null RequestListener.
     */
    private static LaunchManager instance;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that first constructs this manager. MainActivity does that from onCreate.
     */
    private LaunchHandler handler = new LaunchHandler();
    /**
     * True from request() until the success or failure callback runs; while set, further request()
     * calls return immediately.
     */
    boolean requesting;

    public LaunchManager(RequestListener taskBaseTag) {
        super(taskBaseTag);
    }

    public static LaunchManager getInstance() {
        if (instance == null) {
            instance = new LaunchManager(null);
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        launchReq = new LaunchReq();
        setRequest(launchReq);
    }

    @Override
    public void request(String url) {
        // Duplicate call while a request is in flight is ignored. Without this guard, overlapping
        // responses could each post a download.
        if (requesting)
            return;
        requesting = true;
        super.request(url);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        LaunchApi api = retrofit.create(LaunchApi.class);
        Call<MBaseResultObject<LaunchRes>> tpCall = api.getLaunch(getHeaders(), launchReq);
        new ResultCallback<MBaseResultObject<LaunchRes>>(this, tpCall, launchReq) {

            @Override
            public Object getObject(Response<MBaseResultObject<LaunchRes>> response) {
                // A missing `obj` is replaced by an empty LaunchRes, so `paramValue` is then null
                // and the branch below deletes any stored image.
                LaunchRes launchRes = response.body().obj;
                if (launchRes == null) {
                    launchRes = new LaunchRes();
                }
                String paramValue = launchRes.paramValue;

                String localUrl = CacheUtil.get(CacheUtil.LAUNCH_KEY);
                String path = PathUtil.getLaunchPath();
                File file = new File(path);
                boolean has = file.exists();
                // Skips everything when the cached URL equals the server's and the file is still
                // on disk. Example: cached "x" and server "x" with the file present returns at
                // once; cached "x" and server "y" falls through and caches "y".
                if (!TextUtils.isEmpty(localUrl) && localUrl.equals(paramValue) && has) {
                    return launchRes;
                }
                // Stores the new value before downloading. A later run with the same value and a
                // finished file then hits the early return above.
                CacheUtil.put(CacheUtil.LAUNCH_KEY, paramValue);
                // An empty or null value means no launch image: the old file is deleted and
                // nothing is downloaded.
                if (TextUtils.isEmpty(paramValue)) {
                    if (has) {
                        FileUtil.deleteFile(file);
                    }
                    return launchRes;
                }
                path = PathUtil.getLaunchPath();
                LaunchInfo info = new LaunchInfo();
                info.url = paramValue;
                info.path = path;

                Message message = new Message();
                message.obj = info;
                message.what = 1;
                // The download is started through the handler with `what` 1 rather than directly
                // inside this callback.
                handler.sendMessage(message);

                return launchRes;
            }

            @Override
            public int getFailureCode(int state, String msg) {
                // Clears the in-flight flag so the next request() is accepted.
                requesting = false;
                return super.getFailureCode(state,  msg);
            }

            @Override
            public int getSuccessCode(int state) {
                // Clears the in-flight flag on success as well.
                requesting = false;
                return super.getSuccessCode(state);
            }
        }.request();
    }

    class LaunchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LaunchInfo launchInfo = (LaunchInfo) msg.obj;
            // Downloads the image URL into the launch path using the application context.
            FileDownloader.getInstance().download(MainApplication.context, launchInfo.url, launchInfo.path);
        }
    }

    /**
     * Carries the image URL and its target path from the response callback to the handler.
     */
    class LaunchInfo {
        public String url;
        public String path;
    }
}
