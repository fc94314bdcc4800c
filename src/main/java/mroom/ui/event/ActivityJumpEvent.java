package mroom.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * Asks a screen to switch.
 */
public class ActivityJumpEvent extends BaseItem {
}
