package evnelia.ui.event;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;

import modulebase.ui.item.BaseItem;

/**
 * The patient and attachments of a continuation request.
 */
public class ApplyPatEvent extends BaseItem {

    public IllPatRes pat;
    public List<String> attaIdList;
}
