/*
 * Paged, pull-to-refresh news list for one plate. onViewCreated wires the RecyclerView, the
 * adapter and InformationListCall. Initial loads and refreshes restart from page one, and each
 * reply either replaces or extends the adapter's rows.
 */
package information.ui.pages;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hztywl.hnyl.pat.R;
import com.list.library.listener.OnLoadingListener;

import java.util.List;

import information.net.news.InformationListCall;
import information.net.res.InformationIntroRes;
import information.ui.adapter.InfoListAdapter;

import modulebase.ui.pages.MBaseViewPage;

/**
 * 资讯列表：一个板块（plateId，null 为全部）的资讯，分页
 */
public class InfoListPage extends MBaseViewPage {

    /**
     * Plate id that onViewCreated gives to the call as moduleId.
     */
    private String plateId;
    private InformationListCall listCall;
    private InfoListAdapter adapter;

    public InfoListPage(Context context, String plateId) {
        super(context, true);
        this.plateId = plateId;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.information_page_list);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.news_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InfoListAdapter();
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        adapter.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                // A pull refresh goes back to page one; a load-more request keeps the call's
                // current paging state.
                if (isRefresh) {
                    listCall.resetPage();
                }
                listCall.request();
            }
        });
        recyclerView.setAdapter(adapter);
        // Created after the listener is set, but it is only used later, by onInitData and the
        // loading listener, which both need it already assigned.
        listCall = new InformationListCall(this);
        listCall.setModuleId(plateId);
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        listCall.resetPage();
        listCall.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 300:
                List<InformationIntroRes> list = (List<InformationIntroRes>) obj;
                // The first page replaces the rows and later pages are appended, so a refresh does
                // not duplicate items.
                if (listCall.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                adapter.setLoadMore(listCall.hasNextPage());
                // An adapter that is still empty after this reply shows the 暂无资讯 state instead of
                // a blank list.
                loadingSucceed(adapter.getItemCount() == 0, "暂无资讯", true);
                break;
            case 301:
                loadingFailed();
                break;
        }
        // Called for every reply code, success or not, to close the adapter's refresh or load-more
        // round.
        adapter.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }
}
