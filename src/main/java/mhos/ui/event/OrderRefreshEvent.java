package mhos.ui.event;

import mhos.net.res.registered.GhBespeakList;

import modulebase.ui.item.BaseItem;

/**
 * A registration order changed.
 */
public class OrderRefreshEvent extends BaseItem {

    public String orderId;
    public String ddid;
    public String id;
    public GhBespeakList bespeak;
    /** A same-day registration, not an appointment. */
    public boolean isOrderDay;
}
