/*
 * Reuses the consult details screen for video consults. It swaps in a video keyboard and turns
 * chat option type 4 into entering the video, with or without a consult id.
 */
package brirolin.ui.activity.details;

import android.text.TextUtils;
import android.view.View;

import brirolin.R;
import brirolin.ui.view.VideoChatKeyboardLayout;

/**
 * 视频咨询详情：对话，以及进入视频（arg0 咨询id；无咨询时打开视频问诊）
 */
public class BriroLinDetailsVideoActivity extends BriroLinDetailsActivity {

    @Override
    protected void initKeyboard() {
        findViewById(R.id.chat_key_board_layout).setVisibility(View.GONE);
        VideoChatKeyboardLayout keyboard = (VideoChatKeyboardLayout) findViewById(R.id.video_key_board_layout);
        keyboard.setVisibility(View.VISIBLE);
        keyboard.setOnChatOptionListener(new VideoKeyboardListener());
        setBarTvText(1, "视频咨询");
    }

    @Override
    protected void onChatPrepare(int type, String path) {
        if (type == 4) {//进入视频
            // Without a consult id, onVideo gets false and a null or empty id.
            onVideo(!TextUtils.isEmpty(consultId), consultId);
            return;
        }
        super.onChatPrepare(type, path);
    }
}
