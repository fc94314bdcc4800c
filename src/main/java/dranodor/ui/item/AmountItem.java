/*
 * List item that adds a price range, stored as two doubles, to BaseItem.
 */
package dranodor.ui.item;

import modulebase.ui.item.BaseItem;

public class AmountItem extends BaseItem {
    public double minPrice;
    public double maxPrice;

}
