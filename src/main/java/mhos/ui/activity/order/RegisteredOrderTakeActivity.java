/*
 * Reuses the registration order list with the title "预约取号" and empty right bar text, and asks for
 * orders with a fixed first argument and the current user's id.
 */
package mhos.ui.activity.order;

import android.os.Bundle;

import modulebase.net.res.pat.UserPat;

/**
 * desc   :预约取号
 */
public class RegisteredOrderTakeActivity extends RegisteredOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "预约取号");
        setBarTvText(2, -12870145, "");
    }

    @Override
    protected void onReqInit() {
        UserPat userPat = application.getUserPat();
        manager.setPatData("4690010001", userPat.id);
    }
}
