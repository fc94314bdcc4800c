package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * The outcome of the real-person check; type tells which screen asked for it.
 */
public class AuthStatusEvent extends BaseItem {

    /** "succeed" or "failed". */
    public String status;
    public String compatId;
}
