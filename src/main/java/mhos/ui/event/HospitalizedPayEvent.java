package mhos.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * An inpatient prepayment was paid.
 */
public class HospitalizedPayEvent extends BaseItem {

    /** The amount paid, in yuan. */
    public double amount;
}
