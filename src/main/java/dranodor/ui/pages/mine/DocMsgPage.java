/*
 * Shows the user's consultations as one-line text rows, each built from the type label, the
 * consulter name and the status label. Tapping a row opens the matching detail screen. Each
 * doRequest resets ConsultsManager's paging before it requests, so the list always reloads from
 * the first page. Code 300 replaces the consults list and the adapter rows in the same order. When
 * the user is logged out, both are cleared and the no-messages empty state is shown. A PageEvent
 * of type -1 aimed at this class triggers a reload. The subscription lasts from onViewCreated
 * until onDestory.
 */
package dranodor.ui.pages.mine;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import brirolin.net.manager.consult.ConsultsManager;

import modulebase.data.consult.ConsultInfo;
import modulebase.ui.event.PageEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.ActivityRouter;

import dranodor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的医生：最近消息，即用户的咨询（最新在前），点击如消息列表那样打开咨询详情（视频咨询打开视频咨询详情）；
 * 关注医生后 (PageEvent type -1) 重新显示.
 */
public class DocMsgPage extends MBaseViewPage {
    private ConsultsManager manager;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter rows, so a click position indexes the consultation shown in that
     * row.
     */
    private List<ConsultInfo> consults = new ArrayList<ConsultInfo>();

    public DocMsgPage(Context context) {
        super(context, true);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list_swipe);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        refreshLayout.setOnRefreshListener(new MBaseViewPage.RefreshListener());
        setLayoutRefresh(refreshLayout);
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultInfo consult = consults.get(position);
                // Only VIDEO opens the video detail screen. Every other type, TEAM_VIDEO included,
                // opens the general detail screen.
                String name = "VIDEO".equals(consult.consultType) ? "BriroLinDetailsVideoActivity" : "BriroLinDetailsActivity";
                ActivityRouter.startActivity(application.getActivityClass(name), consult.id);
            }
        });
        // The manager is created here, so doRequest relies on onViewCreated having run first.
        manager = new ConsultsManager(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        if (!isLogin()) {
            // Reuses the logout path, which clears both lists and shows the empty state.
            onLoginExit();
            return;
        }
        // Resetting the paging first makes every reload start from the first page.
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onLoginNew() {
        doRequest();
    }

    @Override
    public void onLoginExit() {
        // A fresh list replaces the old one, so old positions can no longer reach stale
        // consultations.
        consults = new ArrayList<ConsultInfo>();
        adapter.clear();
        loadingSucceed(true, "暂无消息", false);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // A null result becomes an empty list, so the loop and later clicks work on a valid
            // list.
            consults = obj == null ? new ArrayList<ConsultInfo>() : (List<ConsultInfo>) obj;
            adapter.clear();
            for (ConsultInfo consult : consults) {
                // For example, type "DEPT" with status "1" gives the department-consult label, two
                // spaces, the name, two spaces, then the awaiting-reception label.
                adapter.add(typeName(consult.consultType) + "  " + consult.consulterName + "  " + stateName(consult.consultStatus));
            }
            loadingSucceed(adapter.getCount() == 0, "暂无消息", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * Maps four type codes to their labels. Any other value, null included, falls through to the
     * image-and-text label. Calling equals on the literal makes a null argument safe to pass.
     */
    private static String typeName(String consultType) {
        if ("VIDEO".equals(consultType)) {
            return "视频咨询";
        }
        if ("DEPT".equals(consultType)) {
            return "科室咨询";
        }
        if ("CONTINUATION".equals(consultType)) {
            return "复诊续方";
        }
        if ("TEAM_VIDEO".equals(consultType)) {
            return "MDT会诊";
        }
        return "图文咨询";
    }

    /**
     * Maps "0", "1" and "-1" to their own labels, and "4" and "6" to the same ended label. Any
     * other status, null included, reads as in consultation.
     */
    private static String stateName(String status) {
        if ("0".equals(status)) {
            return "待支付";
        }
        if ("1".equals(status)) {
            return "待接诊";
        }
        if ("-1".equals(status)) {
            return "已取消";
        }
        if ("4".equals(status) || "6".equals(status)) {
            return "已结束";
        }
        return "咨询中";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageEvent event) {
        // Both the type and the target class must match; events meant for other pages are ignored.
        if (event.type == -1 && event.cls == DocMsgPage.class) {
            doRequest();
        }
    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }
}
