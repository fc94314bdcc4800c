/*
 * Shows the registration-complete screen after payment: a title bar with a back button, a fixed
 * success message, and one 完成 button whose tap only closes this screen.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.action.MBaseNormalBar;
import mroom.R;

/**
 * 挂号完成（缴费并填写资料后）
 */
public class PaySucceedActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_text, false);
        setBarBack();
        setBarTvText(1, "挂号成功");
        ((TextView) findViewById(R.id.text_tv)).setText("挂号成功，请按时就诊");
        TextView btnTv = (TextView) findViewById(R.id.btn_tv);
        btnTv.setText("完成");
        btnTv.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.btn_tv) {
            // Only this screen is closed and no result is set, so the user returns to whatever
            // activity lies beneath it in the back stack.
            finish();
        }
    }
}
