package mpatcard.ui.event;

import mpatcard.net.res.express.ExpressAddrRes;

import modulebase.ui.item.BaseItem;

/**
 * A delivery address was chosen.
 */
public class AddressSelectEvent extends BaseItem {

    public ExpressAddrRes address;
}
