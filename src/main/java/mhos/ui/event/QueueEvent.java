package mhos.ui.event;

import modulebase.net.res.pat.IllPatRes;

import modulebase.ui.item.BaseItem;

/**
 * The patient whose queue to show.
 */
public class QueueEvent extends BaseItem {

    public IllPatRes pat;
    public String arg0;
    public String arg1;
}
