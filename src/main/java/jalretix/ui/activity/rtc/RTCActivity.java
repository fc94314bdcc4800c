package jalretix.ui.activity.rtc;

import android.os.Bundle;
import android.widget.TextView;

import com.hztywl.hnyl.pat.R;

import jalretix.sign.SignVideoReq;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 视频房间：arg0 用户id，arg1 房间号。The room of the outside video SDK is entered with the
 * signature that the server gives; here the screen shows the user, the room and the state.
 */
public class RTCActivity extends MBaseNormalBar {

    private TextView stateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalretix_activity_rtc);
        setBarColor();
        setBarBack();
        setBarTvText(1, "视频");
        ((TextView) findViewById(R.id.rtc_user_tv)).setText("用户：" + getStringExtra("arg0"));
        ((TextView) findViewById(R.id.rtc_room_tv)).setText("房间号：" + getStringExtra("arg1"));
        stateTv = (TextView) findViewById(R.id.rtc_state_tv);
        stateTv.setText("正在进入房间");
        findViewById(R.id.rtc_hangup_tv).setOnClickListener(this);
        new SignVideoReq(this).request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.rtc_hangup_tv) {
            finish();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 1) {
            stateTv.setText("已进入房间");
        }
        if (what == 2) {
            stateTv.setText("进入房间失败");
        }
        super.onBack(what, obj, msg, other);
    }
}
