/*
 * Confirms a submitted copy application and shows the notes text passed as arg0. Tapping complete
 * closes the screen, and clicks on other views are ignored.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.widget.TextView;

import mmine.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 病历复印申请提交成功：显示提交后的须知（arg0）
 */
public class SubmitSuccessfullyActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_submit_success);
        setBarBack();
        setBarTvText(1, "提交成功");
        ((TextView) findViewById(R.id.notes_tv)).setText(getStringExtra("arg0"));
        findViewById(R.id.complete_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.complete_tv) {
            finish();
        }
    }
}
