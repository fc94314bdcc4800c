/*
 * Shows a paged vertical list of a doctor's audio items, loaded by KnowsManager for the id passed
 * as "arg0". The adapter's loading listener resets the page on refresh and then calls doRequest.
 * The manager's answer comes back through onBack, which replaces the list for the first page and
 * appends for later pages. Like and read counts posted on EventBus for this class are applied to
 * items by label. Playback stops on pause, and the bus registration made in onCreate is released
 * in onDestroy.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.know.KnowsManager;
import dranodor.ui.adapter.know.MDocKnowAdapter;
import dranodor.ui.item.CountItem;

import com.list.library.listener.OnLoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocKnowsActivity extends MBaseNormalBar {

    private RecyclerView lv;
    private KnowsManager manager;
    private MDocKnowAdapter knowsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);

        setBarBack();
        setBarColor();
        setBarTvText(1,"医生音频");
        lv = (RecyclerView) findViewById(R.id.rc);
        lv.setBackgroundColor(0xfff5f5f5);

        knowsAdapter = new MDocKnowAdapter(5,application);
        knowsAdapter.setRecyclerView(lv);
        knowsAdapter.setRecyclerViewType(this,RecyclerView.VERTICAL);
        knowsAdapter.setOnItemClickListener(true);
        knowsAdapter.setOnLoadingListener(new LoadingListener());
        lv.setAdapter(knowsAdapter);

        manager = new KnowsManager(this);
        String id = getStringExtra("arg0");
        manager.setId(id);
        doRequest();

        // Registration is paired with the unregister in onDestroy, so count events only reach a
        // live screen.
        EventBus.getDefault().register(this);

    }


    @Override
    public void doRequest() {
        manager.request();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard keeps onPause from failing if onCreate never got as far as creating the
        // adapter.
        if (knowsAdapter==null)return;
        knowsAdapter.stopPlay();
    }

    @Override
    public void onBack(int what, Object object, String error, String other) {
        switch (what){
            // Code 300 is the success result; a null list is treated as empty, so a first-page
            // reply still clears old rows.
            case 300:
                List list = (List) object;
                if (list==null){
                    list = new ArrayList<>();
                }
                if (manager.isFirstPage()){
                    knowsAdapter.setData(list);
                }else {
                    knowsAdapter.addData(list);
                }
                knowsAdapter.setLoadMore(manager.hasNextPage());
                // Passes true when the adapter holds no rows after this page, which shows the
                // "什么也没有" empty state.
                loadingSucceed(knowsAdapter.getChildCount()==0,"什么也没有",false);
                break;
            default:
                loadingFailed();
                break;
        }

        // Runs for success and failure alike, so the refresh or load-more indicator always stops.
        knowsAdapter.onRenovationComplete();
        super.onBack(what, object, error, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CountItem countItem){
        // Events aimed at another screen are dropped; isTarget is given this activity's class
        // name.
        if (!countItem.isTarget(getClass().getName()))return;
        // -1: likes and reads, 0: likes, 1: reads
        switch (countItem.messageCount){
            case 0:
                knowsAdapter.setitemLikes(countItem.label,countItem.totalCount);
                break;
            case 1:
                knowsAdapter.setitemReads(countItem.label,countItem.unreadCount);
                break;
            case -1:
                knowsAdapter.setLikesOrReads(countItem.label,countItem.totalCount,countItem.unreadCount);
                break;

        }
    }



    class LoadingListener implements OnLoadingListener{

        @Override
        public void onLoading(boolean isRefresh) {
            // Resetting the page makes the reply count as the first page in onBack, so it replaces
            // the data instead of appending.
            if (isRefresh) manager.resetPage();
            doRequest();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
