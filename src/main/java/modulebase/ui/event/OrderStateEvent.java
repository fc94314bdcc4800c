package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * An order changed its state.
 */
public class OrderStateEvent extends BaseItem {

    public int state;
}
