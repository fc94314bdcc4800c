/*
 * Lists the doctors the user follows and opens a doctor's card screen when a row is tapped.
 * FollowedDocList fetches the list and reports back through onBack with code 97414. When the user
 * is not logged in, no request is sent and the page shows its empty state. Follow changes arrive
 * as FollowEvent on the main thread: type 2 removes the doctor from the adapter locally, and any
 * other type fetches the list again. The EventBus subscription is registered in onViewCreated and
 * removed in onDestory.
 */
package dranodor.ui.pages.mine;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.ActivityRouter;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.net.manager.docs.FollowedDocList;
import dranodor.net.res.docs.SysDocVo;
import dranodor.ui.adapter.docs.DocAttentionAdapter;
import dranodor.ui.item.FollowEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的医生：关注医生；点击打开医生名片.
 */
public class DocArticlePage extends MBaseViewPage {
    /**
     * Holds the SysDocVo rows; the click handler reads the doctor id from the row itself, so no
     * separate list is kept.
     */
    private DocAttentionAdapter adapter;
    private FollowedDocList listManager;

    public DocArticlePage(Context context) {
        super(context, true);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list_swipe);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        refreshLayout.setOnRefreshListener(new MBaseViewPage.RefreshListener());
        setLayoutRefresh(refreshLayout);
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new DocAttentionAdapter(context);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityRouter.startActivity(MDocCardActivity.class, adapter.getItem(position).userDocVO.id);
            }
        });
        // Created here rather than in the constructor, so doRequest can only work once the view
        // has been created.
        listManager = new FollowedDocList(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        // Without login the page shows empty and no request is made.
        if (!isLogin()) {
            loadingSucceed(true, false);
            return;
        }
        listManager.request();
    }

    @Override
    public void onLoginNew() {
        doRequest();
    }

    @Override
    public void onLoginExit() {
        // Clearing the data on logout makes sure the next user does not see the previous user's
        // followed doctors.
        adapter.setData(null);
        loadingSucceed(true, false);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // 97414 is the only success code; any other code shows the failure state.
        if (what == 97414) {
            adapter.setData((List<SysDocVo>) obj);
            loadingSucceed(adapter.getCount() == 0, true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FollowEvent event) {
        // Several pages can receive the same event, so events not aimed at this page are ignored.
        if (!event.isTarget(this)) {
            return;
        }
        // Type 2 removes the doctor by docId without a network call. If the last doctor is
        // removed, the count drops to 0 and the empty state is shown.
        if (event.type == 2) {
            adapter.removeById(event.docId);
            loadingSucceed(adapter.getCount() == 0, true);
        } else {
            doRequest();
        }
    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }
}
