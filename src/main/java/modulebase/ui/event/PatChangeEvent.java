package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * The user's data changed.
 */
public class PatChangeEvent extends BaseItem {
}
