package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * The login state changed (type 1: logged in).
 */
public class LoginStateEvent extends BaseItem {
}
