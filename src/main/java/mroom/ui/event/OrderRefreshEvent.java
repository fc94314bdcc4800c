package mroom.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * An order changed (types 2 and 3: load again).
 */
public class OrderRefreshEvent extends BaseItem {
}
