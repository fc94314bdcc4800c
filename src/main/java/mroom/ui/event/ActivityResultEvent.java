package mroom.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * Hands a result to another screen.
 */
public class ActivityResultEvent extends BaseItem {

    public Object bean;
}
