/*
 * Shows one 名医知道 item by the arg0 id in a one-row list whose adapter also plays its audio.
 * KnowDetailsManager fetches the item and callback 300 puts it in the adapter, then posts a
 * CountItem on EventBus aimed at MDocKnowsActivity carrying the item id and its like and read
 * counts. Audio is stopped whenever the screen pauses.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;

import dranodor.R;
import dranodor.net.manager.know.KnowDetailsManager;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.adapter.know.MDocKnowAdapter;
import dranodor.ui.item.CountItem;

import modulebase.ui.action.MBaseNormalBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 名医知道详情，arg0 为 id：标题、点赞和收听数，点击播放或停止音频（离开时停止）；
 * 收听数的变化告诉医生音频列表
 */
public class MDocKnowDetailActivity extends MBaseNormalBar {
    private KnowDetailsManager manager;
    private MDocKnowAdapter knowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "名医知道");
        RecyclerView rc = (RecyclerView) findViewById(R.id.rc);
        // Type 2 with the application sets the adapter up for the detail row.
        knowAdapter = new MDocKnowAdapter(2, application);
        knowAdapter.setRecyclerView(rc);
        knowAdapter.setRecyclerViewType(this, RecyclerView.VERTICAL);
        knowAdapter.setOnItemClickListener(true);
        rc.setAdapter(knowAdapter);
        manager = new KnowDetailsManager(this);
        manager.setId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground, so audio does not keep playing
        // after the user goes back.
        knowAdapter.stopPlay();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            DocKnowRes know = (DocKnowRes) obj;
            // A single immutable row, since this screen shows only the loaded item.
            knowAdapter.setData(Collections.singletonList(know));
            loadingSucceed();
            CountItem counts = new CountItem();
            // Aimed at the list screen by class name so it can update the matching row.
            counts.setTargets(MDocKnowsActivity.class.getName());
            counts.label = know.id;
            counts.totalCount = know.likeNum;
            // likeNum goes in totalCount and readNum in unreadCount; label carries the item id
            // used to find the row.
            counts.unreadCount = know.readNum;
            counts.messageCount = -1;
            EventBus.getDefault().post(counts);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
