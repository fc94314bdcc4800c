/*
 * Success page after an account action: the bar reads 注册成功 when arg0 is "register" and 成功
 * otherwise, and the complete button closes the screen.
 */
package maccount.ui.activity.account;

import android.os.Bundle;

import maccount.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * describe 注册成功页
 */
public class MAccountSuccessActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_success);
        setBarColor();
        setBarBack();
        setBarTvText(1, "register".equals(getStringExtra("arg0")) ? "注册成功" : "成功");
        findViewById(R.id.complete_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.complete_tv) {
            // Only finishes this screen; where the user lands depends on the back stack.
            finish();
        }
    }
}
