/*
 * Listens for the "permission check error" broadcast and passes it to the app's current activity
 * through BaseMapActivity.onInitError, if that activity is a BaseMapActivity. One shared instance
 * from getInstance holds a keyError flag, so an error received once is replayed. When register
 * runs again while the flag is set, a handler message re-notifies the current activity two seconds
 * later. register and unregister are paired by activity: only the activity given to register can
 * unregister the receiver.
 */
package com.galnonix.ui.permission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.galnonix.ui.activity.BaseMapActivity;

import modulebase.common.utils.AppConfig;
import modulebase.util.other.LogUtil;

public class PermissionReceiver extends BroadcastReceiver {
    private static PermissionReceiver instance;

    /**
     * Set by the first error broadcast and not cleared anywhere in this class, so later
     * registrations keep replaying the error.
     */
    private boolean keyError;
    /**
     * Guards against registering the same receiver twice; it becomes false again only through
     * unregister.
     */
    private boolean registered;
    private DelayHandler handler=new DelayHandler();
    private Activity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        handleAction(context,intent);
    }

    private void handleAction(Context context,Intent intent) {
        String action = intent.getAction();
        if(action == null){
                action = "";
            }switch (action) {
                case "permission check error":
                    LogUtil.log("BDSDKInitReceiver","key验证失败");
                    keyError=true;
                    notifyInitError();
                break;
        }
    }

    private void notifyInitError() {
        // Targets the app-wide current activity rather than the activity stored by register, so
        // the notice reaches whichever screen is in front.
        Activity activity=AppConfig.getInstance().getCurrentActivity();
        if(activity==null)return;
        if (activity instanceof BaseMapActivity == false)return;
        ((BaseMapActivity)activity).onInitError();
    }


    public static PermissionReceiver getInstance() {
        if (instance ==null){
            instance =new PermissionReceiver();
        }
        return instance;
    }

    /**
     * 注册监听广播
     */
    public void register(Activity activity){
        // A second register call is ignored until unregister runs, even if it passes a different
        // activity.
        if (registered)return;
        this.activity=activity;
        registered=true;
        // Delay is 2 * 1000 = 2000 ms, and the replay happens only if an error was already seen.
        if (keyError)
        handler.sendEmptyMessageDelayed(1,2*1000);

        IntentFilter filter = new IntentFilter();
        filter.addAction("permission check error");
        activity.registerReceiver(this,filter);
    }

    /**
     * 注销监听广播,只注销注册时的activity
     */
    public void unregister(Activity activity){
        if (!registered)return;
        // A call from any other activity than the one stored by register leaves the receiver
        // registered.
        if (this.activity!=activity)return;
        registered=false;
        activity.unregisterReceiver(this);
    }

    class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The flag is checked again when the delayed message runs.
            if (keyError) notifyInitError();
        }
    }

}
