/*
 * Shows the follow-up conversation named by the followId, consultId and consultType extras as a
 * plain text list. FollowMessagesManager fetches the messages and callback 300 rebuilds the rows;
 * any other code shows the failure state. Each row reads the sender, "我" or "医生", two spaces and
 * the formatted createTime, then on a new line the message's last chat content.
 */
package dranodor.ui.activity.chat;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.library.baseui.util.date.DateUtil;

import java.util.List;

import dranodor.R;
import dranodor.net.manager.chat.FollowMessagesManager;
import dranodor.net.res.chat.FollowMessage;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 随访消息（推送 FOLLOW_MESSAGE 打开，extras followId、consultId、consultType）：医生和我的随访对话
 */
public class ChatActivity extends MBaseNormalBar {
    private FollowMessagesManager manager;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "随访");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        manager = new FollowMessagesManager(this);
        // All three extras go to the manager together; any of them may be null if the opener
        // omitted it.
        manager.setFollow(getStringExtra("followId"), getStringExtra("consultId"), getStringExtra("consultType"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // Rows are cleared first so a reload replaces the list instead of appending to it.
            adapter.clear();
            // A null result leaves the list empty, which leads to the 暂无随访消息 state below.
            if (obj != null) {
                for (FollowMessage message : (List<FollowMessage>) obj) {
                    adapter.add((message.isMeSender() ? "我" : "医生") + "  " + DateUtil.format(message.createTime)
                            + "\n" + message.getLastChatContent());
                }
            }
            loadingSucceed(adapter.getCount() == 0, "暂无随访消息", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
