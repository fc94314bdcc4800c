/*
 * Shows the take-number receipt screen for a booking passed under "bean"; its button opens the
 * detail of that registration order, using the hospital, order and record ids, and closes this
 * screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;

import mhos.R;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;
import mhos.ui.bean.PayRegistrationSucceedData;

import modulebase.util.other.ActivityRouter;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 作用:取号小票界面
 */
public class HosRegisterTakeActivity extends MBaseNormalBar {
    /**
     * Only read when the button is pressed, for its hosId, orderId and id.
     */
    private PayRegistrationSucceedData registrationSucceedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_take);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预约挂号");
        findViewById(R.id.button_tv).setOnClickListener(this);

        // The extra is kept without being displayed; it has to be present for the button to work.
        registrationSucceedData = (PayRegistrationSucceedData) getObjectExtra("bean");

    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.button_tv) {
            // Arguments are positional: hospital id, order id, then record id, matching what the
            // detail screen reads.
            ActivityRouter.startActivity(RegisteredOrderDetailsActivity.class, new String[]{registrationSucceedData.hosId, registrationSucceedData.orderId, registrationSucceedData.id});
            finish();
        }
    }
}
