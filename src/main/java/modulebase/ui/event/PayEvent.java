package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * The result of a WeChat payment.
 */
public class PayEvent extends BaseItem {

    /** 0 paid, -1 error, -2 cancelled. */
    public int code;
}
