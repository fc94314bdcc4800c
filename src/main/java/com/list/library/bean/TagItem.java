package com.list.library.bean;

import java.io.Serializable;

/**
 * A row of a grouped list: a group (tag) row or a child row.
 */
public class TagItem implements Serializable {
    /** true for a group row */
    public boolean group;
    /** the text shown for the row and, for a group, on the tag */
    public String title;

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }
}
