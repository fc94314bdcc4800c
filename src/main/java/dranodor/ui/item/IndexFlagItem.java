/*
 * List item that adds an integer level and an enabled flag, 0 and false by default.
 */
package dranodor.ui.item;

import modulebase.ui.item.BaseItem;

public class IndexFlagItem extends BaseItem {
    public int level;
    public boolean enabled;
}
