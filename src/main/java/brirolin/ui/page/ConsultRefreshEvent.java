/*
 * Shows a list of consults loaded through ConsultsManager, with an empty-state label, and reloads
 * it whenever an EventBus ConsultStatusEvent of type 8 arrives. onViewCreated builds the views,
 * the adapter, the manager and the bus registration. onInitData and the event both go through
 * doRequest, and results come back to onBack as code 300 with the list or 301 on failure.
 * Subclasses change the manager's query after calling super.onViewCreated and override
 * onConsultClick to change where a tap leads.
 */
package brirolin.ui.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import brirolin.net.manager.consult.ConsultsManager;

import modulebase.data.consult.ConsultInfo;
import modulebase.ui.event.ConsultStatusEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.ActivityRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的咨询：新发起的咨询（ConsultStatusEvent type 8）后刷新；点击进入咨询详情
 */
public class ConsultRefreshEvent extends MBaseViewPage {
    /**
     * Null until onViewCreated creates it, and doRequest dereferences it.
     */
    protected ConsultsManager manager;
    protected ConsultsAdapter adapter;
    protected TextView emptyTv;

    public ConsultRefreshEvent(Context context) {
        super(context, true);
    }

    @Override
    protected void onViewCreated() {
        // The list and the empty label share one FrameLayout, so whichever is visible fills the
        // same area; the label stays hidden until a result arrives.
        android.widget.FrameLayout content = new android.widget.FrameLayout(context);
        ListView lv = new ListView(context);
        emptyTv = new TextView(context);
        emptyTv.setText("暂无咨询");
        emptyTv.setVisibility(View.GONE);
        content.addView(lv);
        content.addView(emptyTv);
        setContentView(content);
        adapter = new ConsultsAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onConsultClick(adapter.getItem(position));
            }
        });
        // The manager gets this page as its listener, so its responses arrive in onBack.
        manager = new ConsultsManager(this);
        // Registered here and unregistered in onDestory; without that unregister the default bus
        // would keep delivering events to a destroyed page.
        EventBus.getDefault().register(this);
    }

    protected void onConsultClick(ConsultInfo consult) {
        // Video consults open the video details screen; any other type, null included, opens the
        // plain one.
        if ("VIDEO".equals(consult.consultType)) {
            ActivityRouter.startActivity(application.getActivityClass("BriroLinDetailsVideoActivity"), consult.id);
            return;
        }
        ActivityRouter.startActivity(application.getActivityClass("BriroLinDetailsActivity"), consult.id, "");
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        // Resetting the page first makes each request a full reload from the first page, and
        // onBack then replaces the adapter data with the result.
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // A 300 result is taken to carry a List of ConsultInfo; this cast is unchecked.
            List<ConsultInfo> list = (List<ConsultInfo>) obj;
            adapter.setData(list);
            // The label follows the adapter's count after setData, so an empty list shows 暂无咨询.
            emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            loadingSucceed();
        } else if (what == 301) {
            loadingFailed();
        }
        // Every code, handled or not, is passed on to the base page.
        super.onBack(what, obj, msg, other);
    }

    /**
     * 咨询状态改变（type 8 新咨询）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultStatusEvent event) {
        // Only new-consult events reload; all other status types are ignored by this page.
        if (event.type == 8) {
            doRequest();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps a consult type to its label, e.g. DEPT gives 科室咨询; null or any unmatched type falls
     * through to 图文咨询.
     */
    static String typeName(String consultType) {
        if ("VIDEO".equals(consultType)) {
            return "视频咨询";
        }
        if ("DEPT".equals(consultType)) {
            return "科室咨询";
        }
        if ("CONTINUATION".equals(consultType)) {
            return "复诊续方";
        }
        return "图文咨询";
    }

    static class ConsultsAdapter extends AbstractBaseAdapter<ConsultInfo> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setPadding(24, 24, 24, 24);
            ConsultInfo consult = getItem(position);
            // The row reads label, two spaces, then the consulter name, e.g. a VIDEO consult shows
            // 视频咨询 followed by the name.
            tv.setText(typeName(consult.consultType) + "  " + consult.consulterName);
            return tv;
        }
    }
}
