/*
 * Menu page with two choices that both open ExasMeActivity, passing "1" for the check option and
 * "2" for the inspection option.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;

import mhos.R;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 医院或中心的辅助检查：选我的检查或我的检验
 */
public class ExaminationTypeActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_examination_type);
        setBarColor();
        setBarBack();
        setBarTvText(1, "辅助检查");
        findViewById(R.id.exa_check_tv).setOnClickListener(this);
        findViewById(R.id.exa_inspect_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        // Clicks arrive by view id through the base class; ids other than the two registered views
        // do nothing.
        if (id == R.id.exa_check_tv) {
            //"1" 检查，其他 检验
            ActivityRouter.startActivity(ExasMeActivity.class, "1");
        } else if (id == R.id.exa_inspect_tv) {
            ActivityRouter.startActivity(ExasMeActivity.class, "2");
        }
    }
}
