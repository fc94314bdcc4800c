package dranodor.ui.activity.hos;

import modulebase.ui.activity.MBaseWebFlyActivity;

/**
 * 体检中心：网页 (bean = MBaseWeb).
 */
public class HosMedicalActivity extends MBaseWebFlyActivity {
}
