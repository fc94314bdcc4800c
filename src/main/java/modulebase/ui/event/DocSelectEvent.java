/*
 * Event that carries the chosen doctor's id, name and title, with type and targets inherited from
 * BaseItem.
 */
package modulebase.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * A doctor was chosen.
 */
public class DocSelectEvent extends BaseItem {

    public String docId;
    public String docName;
    public String docTitle;
}
