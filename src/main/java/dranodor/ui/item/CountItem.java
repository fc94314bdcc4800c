/*
 * List item that pairs a text label with three integer counters.
 */
package dranodor.ui.item;

import modulebase.ui.item.BaseItem;

public class CountItem extends BaseItem {
    public String label;

    public int totalCount;
    public int unreadCount;
    public int messageCount;
}
