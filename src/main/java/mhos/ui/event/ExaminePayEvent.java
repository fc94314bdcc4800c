package mhos.ui.event;

import modulebase.ui.item.BaseItem;

/**
 * An examination was paid.
 */
public class ExaminePayEvent extends BaseItem {
}
