/*
 * List item that adds one selected flag to BaseItem, false until it is set.
 */
package dranodor.ui.item;

import modulebase.ui.item.BaseItem;

public class FlagItem extends BaseItem {

    public boolean selected;

}
