package modulebase.db.unread;

/**
 * The unread counts shown on the tabs.
 */
public class UnreadMsgCount {

    /** Messages the doctors will answer later. */
    int docUnread;
    /** Unread messages. */
    int msgUnread;
    /** Unread consultation messages. */
    int consultUnread;
    /** Unread outpatient notices. */
    int noticeUnread;

    public int getDocUnread() {
        return docUnread;
    }

    public int getMsgUnread() {
        return msgUnread;
    }

    public int getConsultUnread() {
        return consultUnread;
    }

    public int getNoticeUnread() {
        return noticeUnread;
    }

    /**
     * All of them together.
     */
    public int getUnreadCount() {
        return docUnread + msgUnread + consultUnread + noticeUnread;
    }
}
