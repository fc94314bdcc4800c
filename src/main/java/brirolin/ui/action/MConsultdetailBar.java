package brirolin.ui.action;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 咨询详情的标题栏
 */
public class MConsultdetailBar extends MBaseNormalBar {
}
