package dranodor.ui.item;

import modulebase.ui.item.BaseItem;

/**
 * A doctor was followed (type 1) or unfollowed (type 2).
 */
public class FollowEvent extends BaseItem {

    public String docId;
}
