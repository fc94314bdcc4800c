package mpatcard.ui.event;

import java.util.List;

import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;

import modulebase.ui.item.BaseItem;

/**
 * A patient or their hospital records changed (type 1 patient replaced, 4 records added).
 */
public class CardChangeEvent extends BaseItem {

    public IllPatRes pat;
    public List<HospitalCard> records;
}
