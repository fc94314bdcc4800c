/*
 * Edits one history text and hands it back through EventBus rather than as an activity result. The
 * number in arg0 picks the title and travels with the text, so the receiver can tell which field
 * it is. option, labelled 保存 on the bar, posts the event and closes the screen.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.action.MBaseNormalBar;
import mroom.R;
import mroom.ui.event.HistoryEditEvent;

/**
 * 编辑一项病史：arg0 "0" 主诉 "1" 既往史 "2" 家族史 "3" 过敏史，arg1 当前内容；保存后交回资料页
 */
public class MRoomHistoryActivity extends MBaseNormalBar {

    private static final String[] TITLES = {"主诉", "既往史", "家族史", "过敏史"};
    private EditText historyEt;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_history, false);
        setBarBack();
        // arg0 must be "0" to "3". A non-number throws NumberFormatException, and any other number
        // throws when indexing TITLES.
        type = Integer.parseInt(getStringExtra("arg0"));
        setBarTvText(1, TITLES[type]);
        setBarTvText(2, "保存");
        historyEt = (EditText) findViewById(R.id.history_et);
        historyEt.setText(getStringExtra("arg1"));
    }

    @Override
    protected void option() {
        HistoryEditEvent event = new HistoryEditEvent();
        event.type = type;
        // The full text is sent as typed, without trimming, and empty text included.
        event.text = historyEt.getText().toString();
        // Addressed to both the fast and the ordinary data screen. finish follows, so the editor
        // closes once the event is posted.
        event.setTargets(MRoomFastDataActivity.class, MRoomRegisterDataActivity.class);
        EventBus.getDefault().post(event);
        finish();
    }
}
