package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * Asks a list to load again.
 */
public class RefreshEvent extends BaseItem {
}
