/*
 * Shows the success screen for a registration whose fee is zero and lets the patient go straight
 * to the waiting room. On creation it posts an OrderRefreshEvent of type 2 aimed at
 * MRoomHomeActivity, so that screen can load its orders again. The 进入候诊 button forwards this
 * screen's arg0, arg1 and arg2 extras, plus a fourth value "0", to MRoomWaitingActivity and then
 * closes this screen.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;
import mroom.R;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import mroom.ui.event.OrderRefreshEvent;

/**
 * 挂号费为0：挂号成功（arg0 科室id，arg1 医生id，arg2 订单id），可进入候诊
 */
public class ZeroPaySucceedActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_text, false);
        setBarBack();
        setBarTvText(1, "挂号成功");
        ((TextView) findViewById(R.id.text_tv)).setText("挂号成功，请按时候诊");
        TextView btnTv = (TextView) findViewById(R.id.btn_tv);
        btnTv.setText("进入候诊");
        btnTv.setOnClickListener(this);
        // The event is posted once, in onCreate, before the user taps anything, so the home screen
        // can reload even if the waiting room is never entered.
        OrderRefreshEvent event = new OrderRefreshEvent();
        event.type = 2;
        event.setTargets(MRoomHomeActivity.class);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.btn_tv) {
            // The fourth value fills the waiting room's arg3 slot, which that screen documents as
            // "1" for a quick consultation; "0" marks this registration path.
            ActivityRouter.startActivity(MRoomWaitingActivity.class, new String[]{getStringExtra("arg0"), getStringExtra("arg1"), getStringExtra("arg2"), "0"});
            finish();
        }
    }
}
