package mpatcard.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * The number of patient cards changed.
 */
public class CardCountEvent extends BaseItem {

    public int count;
}
