package modulebase.ui.action;

import modulebase.ui.activity.MBaseActivity;

/**
 * 没有标题栏的页面
 */
public class MBaseNotBar extends MBaseActivity {
}
