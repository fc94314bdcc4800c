package dranodor.ui.bean;

import com.list.library.bean.TagItem;

/**
 * A place on a hospital floor; index is its position within the floor (0 = first).
 */
public class FloorItem extends TagItem {
    public int index;
}
