/*
 * List item that holds a team service response together with an integer position.
 */
package dranodor.ui.item;

import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.ui.item.BaseItem;

public class TeamServiceItem extends BaseItem {
    public TeamServiceRes teamService;
    public int position;

}
