package modulebase.ui.event;

import modulebase.net.res.pat.IllPatRes;

import modulebase.ui.item.BaseItem;

/**
 * A patient card was added or changed (type 1 added, 9 set as the user's).
 */
public class PatCardEvent extends BaseItem {

    public IllPatRes pat;
}
