package dranodor.ui.activity.chat;

import android.os.Bundle;

import dranodor.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 随访消息（推送 FOLLOW_MESSAGE 打开）。MainApplication 以此名打开；代码中没有它的内容，只有标题栏和空内容
 */
public class ChatActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "随访");
        loadingSucceed(true, "暂无数据", false);
    }
}
