package mroom.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * A field of the medical history was edited (type tells which).
 */
public class HistoryEditEvent extends BaseItem {

    public String text;
}
