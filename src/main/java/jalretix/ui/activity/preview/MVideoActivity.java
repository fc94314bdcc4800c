/*
 * Enters the video consultation for the order in arg0. An empty order only shows a message.
 * Otherwise VideoEnterer is asked for the room; after its reply the room number is shown and a
 * signature request is sent. onBack turns each reply code into state text.
 */
package jalretix.ui.activity.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hztywl.hnyl.pat.R;

import jalretix.sign.SignVideoReq;

import modulebase.net.res.video.VideoInfo;
import modulebase.net.video.VideoEnterer;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 视频问诊（API 21 以下）：arg0 叫到号的网络门诊订单；向服务器要视频房间，再如视频房间那样取签名进入，
 * 显示房间号和状态。没有订单时只显示没有可进入的视频
 */
public class MVideoActivity extends MBaseNormalBar {
    private TextView roomTv, stateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalretix_activity_video);
        setBarColor();
        setBarBack();
        setBarTvText(1, "视频问诊");
        roomTv = (TextView) findViewById(R.id.video_room_tv);
        stateTv = (TextView) findViewById(R.id.video_state_tv);
        String orderId = getStringExtra("arg0");
        // With no order there is nothing to enter, so no request is made and the room line stays
        // blank.
        if (TextUtils.isEmpty(orderId)) {
            stateTv.setText("没有可进入的视频");
            return;
        }
        stateTv.setText("正在进入房间");
        VideoEnterer enterer = new VideoEnterer(this);
        enterer.enterOutpatientVideo(orderId);
        enterer.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            // The result is read as a VideoInfo, and the signature request is sent only after the
            // room is known.
            case 54564:
                roomTv.setText("房间号：" + ((VideoInfo) obj).room.roomNo);
                new SignVideoReq(this).request();
                break;
            case 69777:
                stateTv.setText("进入视频失败");
                break;
            case 1:
                stateTv.setText("已进入房间");
                break;
            case 2:
                stateTv.setText("进入房间失败");
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
