package modulebase.db.unread;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.baseui.utils.number.NumberUtil;

import org.greenrobot.eventbus.EventBus;

import modulebase.data.MsgNew;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.PageEvent;

/**
 * Keeps the unread counts the server last reported.
 */
public class UnreadMsgHelper {

    private static SharedPreferences getPreferences() {
        return AppApplication.instance.getSharedPreferences("unread_msg", Context.MODE_PRIVATE);
    }

    /**
     * A null report keeps the counts as they are. Saved counts go to the badges of the main
     * screen's tabs and of the doctors page (PageEvent type 0).
     */
    public static void saveUnreadCounts(MsgNew msg) {
        if (msg == null) {
            return;
        }
        getPreferences().edit()
                .putInt("docUnread", NumberUtil.parseInt(msg.countMessageBox, 0))
                .putInt("msgUnread", NumberUtil.parseInt(msg.countUnReadMessage, 0))
                .putInt("consultUnread", NumberUtil.parseInt(msg.noReadCConsultMessage, 0))
                .putInt("noticeUnread", NumberUtil.parseInt(msg.noReadOutpatientMessage, 0))
                .commit();
        PageEvent event = new PageEvent();
        event.setTargets("MainActivity", "DocMinePage");
        EventBus.getDefault().post(event);
    }

    public static UnreadMsgCount query() {
        SharedPreferences preferences = getPreferences();
        UnreadMsgCount count = new UnreadMsgCount();
        count.docUnread = preferences.getInt("docUnread", 0);
        count.msgUnread = preferences.getInt("msgUnread", 0);
        count.consultUnread = preferences.getInt("consultUnread", 0);
        count.noticeUnread = preferences.getInt("noticeUnread", 0);
        return count;
    }

    public static void clearAll() {
        getPreferences().edit().clear().commit();
    }
}
