/*
 * List item that wraps a single int value, 0 until it is assigned.
 */
package dranodor.ui.item;

import modulebase.ui.item.BaseItem;

public class IntItem extends BaseItem {
    public int value;
}
