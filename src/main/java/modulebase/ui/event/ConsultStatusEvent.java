package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * A consultation changed its state.
 */
public class ConsultStatusEvent extends BaseItem {
}
