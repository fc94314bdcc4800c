package mhos.ui.event;

import mhos.net.res.registered.YyghYyxx;

import modulebase.ui.item.BaseItem;

/**
 * A hospital was chosen.
 */
public class HospitalSelectEvent extends BaseItem {

    public YyghYyxx hospital;
}
