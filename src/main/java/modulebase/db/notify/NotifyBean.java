package modulebase.db.notify;

/**
 * The system notification shown for a key (a consultation or a notice).
 */
public class NotifyBean {

    /** The key of the notification. */
    public String consultId;
    public int notifyId;
}
