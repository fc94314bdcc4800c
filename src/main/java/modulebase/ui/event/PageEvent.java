package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * Asks a page to refresh (type 0: the unread counts).
 */
public class PageEvent extends BaseItem {
}
