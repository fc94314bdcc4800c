/*
 * Turns push payloads into system notifications on a shared singleton. showPush maps a PushVo to a
 * target Intent with type-specific extras and picks a key for the message. It looks up or creates
 * a stored notification id for that key, then builds, posts and vibrates, and finally posts the
 * payload's EventBus events. Building is stateful: showNotificationFull stores the builder and the
 * built notification in fields, and postNotification sends whatever was built last. The build call
 * must therefore come first.
 */
package com.app.ui.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.app.ui.getui.PushAction;
import com.app.ui.getui.PushVo;
import com.hztywl.hnyl.pat.R;

import modulebase.util.other.LogUtil;
import modulebase.db.notify.NotifyBean;
import modulebase.db.notify.NotifyHelper;

import org.greenrobot.eventbus.EventBus;

public class NotificationHelper {

    private static NotificationHelper instance;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager manager;
    private Context context;
    private Vibrator vibrator;
    /**
     * Alternating off/on durations in milliseconds, played once.
     */
    private long[] vibratePattern = new long[]{100, 500, 400, 500};

    /**
     * The context and NotificationManager are stored only while `manager` is still null. After the
     * first call, contexts passed by later calls are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        if (instance.manager == null) {
            instance.context = context;
            instance.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return instance;
    }

    public void showNotification(String title, String content, String ticker, Intent intent, int peopleId) {
        // Passes `cancel` false, so tapping these notifications does not dismiss them
        // automatically.
        showNotificationFull(title, content, ticker, intent, false, peopleId);
    }

    /**
     * 开启通知
     */
    public void showNotificationFull(String title, String content, String ticker, Intent intent, boolean cancel, int peopleId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //当SDK版本大于等于26
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), "示例应用", NotificationManager.IMPORTANCE_HIGH);
            if (instance.manager != null) {
                instance.manager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, context.getPackageName());
        } else {
            //当SDK版本小于26
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentTitle(title).setContentText(content)
                .setTicker(ticker);
        if (intent != null) {
            // Runs before buildNotification, because buildNotification rebuilds from the same
            // builder.
            setContentIntent(intent, peopleId);
        }
        buildNotification(R.mipmap.push, R.mipmap.ic_launcher, cancel);
    }

    public void buildNotification(int largeIconId, int smallIconId, boolean cancel) {
        builder.setSmallIcon(smallIconId);
        // Sets the small icon again together with a level of 2.
        builder.setSmallIcon(smallIconId, 2);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), largeIconId);
        builder.setLargeIcon(bitmap);
        builder.setAutoCancel(cancel);
        notification = builder.build();
        // The timestamp is set on the built object, after build(), to the current time.
        notification.when = System.currentTimeMillis();
    }

    public void setContentIntent(Intent data, int peopleId) {
        // setFlags replaces any earlier flags with SINGLE_TOP; NEW_TASK is then added, since the
        // activity is started from outside an activity.
        data.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the request code. Distinct ids keep separate
        // PendingIntents, while a repeated id reuses one and FLAG_UPDATE_CURRENT replaces its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, peopleId, data, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
    }

    public void postNotification(int peopleId) {
        postNotificationVibrate(peopleId, false);
    }

    public void postNotificationVibrate(int peopleId, boolean silent) {
        // Posts the notification built last. A repeated id replaces the notification already shown
        // with that id.
        manager.notify(peopleId, notification);
        if (silent) return;
        // Vibration goes through VibrateHelper, which uses the application context.
        VibrateHelper.getInstance().vibrate();
    }

    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.cancel();
        vibrator.vibrate(vibratePattern, -1);
    }

    public void cancelNotification(int peopleId) {
        // Removes the notification posted under the same id used in postNotificationVibrate.
        manager.cancel(peopleId);
    }

    public void showPush(PushVo pushVo) {
        if (pushVo == null) {
            LogUtil.log("推送数据", "null");
            //无效数据
            return;
        }
        PushAction refreshClass = pushVo.getRefreshClass();
        // Push types with no mapped action are logged and dropped.
        if (refreshClass == null) {
            LogUtil.log("推送数据", "推送类型未定义");
            return;
        }
        Intent data = new Intent(context, refreshClass.activityClass);
        data.putExtra("push", "true");
        // Key that ties repeated pushes about the same item to one stored notification id.
        String consoleId = null;
        switch (refreshClass.type) {
            case 0:
                //咨询
                data.putExtra("consultId", pushVo.consultId);
                data.putExtra("followId", pushVo.followId);
                data.putExtra("consultType", pushVo.consultType);
                consoleId = pushVo.consultId;
                // A consultation without a consult id falls back to the follow-up id as its key.
                if (TextUtils.isEmpty(consoleId)) {
                    consoleId = pushVo.followId;
                }
                break;
            case 1:
                //医生服务
                data.putExtra("serveTitle", pushVo.serveTitle);
                data.putExtra("netOrderId", pushVo.appointmentId);
                data.putExtra("content", pushVo.alertBody);
                consoleId = pushVo.appointmentId;
                break;
            case 2:
                //处方数据
                data.putExtra("arg0", pushVo.recipeOrderId);
                consoleId = pushVo.recipeOrderId;
                break;
            case 3:
                //就诊人
                data.putExtra("arg0", pushVo.hosId);

                data.putExtra("arg1", pushVo.hosPatid);
                data.putExtra("arg2", pushVo.id);
                data.putExtra("arg3", pushVo.idcard);
                data.putExtra("arg4", pushVo.idcardtype);
                consoleId = pushVo.id;
                break;
            case 4:
                //聊天消息 通知
                consoleId = pushVo.consultId;
                // Chat pushes carry no consult extras, only the team flag as a string.
                data.putExtra("isTeam", String.valueOf(pushVo.isTeamHelper()));
                break;
        }
        //首先查找数据库 是否存在数据
        LogUtil.log("--->key--" + consoleId);
        NotifyBean find = NotifyHelper.query(consoleId);
        // Example: no record for key "c1" with a current maximum id of 5 creates a record with id
        // 6. A later push for "c1" finds it and reuses 6, replacing the earlier notification.
        if (find == null) {
            //如果数据不存在 则新建数据
            int maxCount = NotifyHelper.getMaxId();
            find = new NotifyBean();
            find.consultId = consoleId;
            find.notifyId = maxCount + 1;
            NotifyHelper.insert(find);
        }
        //开启通知
        showNotification(pushVo.alertTitle, pushVo.alertBody, "示例诊所",
                data, find.notifyId);
        //发出通知
        postNotification(find.notifyId);
        // The events are posted after the notification so open screens can refresh.
        for (int i = 0; i < refreshClass.events.size(); i++) {
            EventBus.getDefault().post(refreshClass.events.get(i));
        }
    }

}
