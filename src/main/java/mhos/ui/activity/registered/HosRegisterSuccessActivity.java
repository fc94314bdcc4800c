/*
 * Shows the result of a successful booking: it takes the booking data passed under "bean",
 * displays its pwd value, and its button opens the registration order list and closes this screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import mhos.R;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.bean.PayRegistrationSucceedData;

import modulebase.util.other.ActivityRouter;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 作用:预约成功界面
 */
public class HosRegisterSuccessActivity extends MBaseNormalBar {

    /**
     * Read from the "bean" extra in onCreate; only its pwd is used here.
     */
    private PayRegistrationSucceedData registrationSucceedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_success1);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预约挂号");
        psw = (TextView) findViewById(R.id.psw);
        findViewById(R.id.button_cv).setOnClickListener(this);

        // The extra must hold a PayRegistrationSucceedData, since the next line reads pwd from it
        // directly.
        registrationSucceedData = (PayRegistrationSucceedData) getObjectExtra("bean");
        psw.setText(registrationSucceedData.pwd);
    }

    /**
     * Assigned in onCreate before use; shows the pwd text of the booking data.
     */
    TextView psw;


    @Override
    protected void onClick(int id) {
        if (id == R.id.button_cv) {
            // finish() after starting the order list keeps back navigation from returning to this
            // screen.
            ActivityRouter.startActivity(RegisteredOrderActivity.class);
            finish();
        }
    }
}
