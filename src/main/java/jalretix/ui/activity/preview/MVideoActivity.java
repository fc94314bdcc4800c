package jalretix.ui.activity.preview;

import android.os.Bundle;

import com.hztywl.hnyl.pat.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 视频问诊（API 21 以下）
 */
public class MVideoActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalretix_activity_video);
        setBarColor();
        setBarBack();
        setBarTvText(1, "视频问诊");
    }
}
