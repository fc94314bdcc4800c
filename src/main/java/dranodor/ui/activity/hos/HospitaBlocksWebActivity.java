package dranodor.ui.activity.hos;

import modulebase.ui.activity.MBaseWebFlyActivity;

/**
 * 医院楼层分布：网页.
 */
public class HospitaBlocksWebActivity extends MBaseWebFlyActivity {
}
