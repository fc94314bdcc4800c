/*
 * Lists the patients fetched through IllPatRequest, opens details for a tapped row and the add
 * screen for the add button. Afterwards the list is kept current through EventBus instead of being
 * reloaded: PatCardEvents aimed at this class insert or replace patients by id, and successful
 * kind 1 AuthStatusEvents mark the matching patient verified. The registration lasts from onCreate
 * to onDestroy.
 */
package mpatcard.ui.activity.cards;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import card.ui.R;
import mmine.net.illpat.IllPatRequest;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.util.other.ActivityRouter;
import mpatcard.ui.adapter.IllPatAdapter;

/**
 * 就诊人管理：列表，添加，详情
 */
public class CardsActivity extends MBaseNormalBar {

    private IllPatAdapter adapter;
    private IllPatRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpatcard_activity_cards, true);
        setBarBack();
        setBarTvText(1, "就诊人管理");
        adapter = new IllPatAdapter();
        ListView lv = (ListView) findViewById(R.id.cards_lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityRouter.startActivity(CardDetailsActivity.class, adapter.getItem(position));
            }
        });
        findViewById(R.id.card_add_tv).setOnClickListener(this);
        request = new IllPatRequest(this);
        EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        request.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.card_add_tv) {
            ActivityRouter.startActivity(CardAddActivity.class);
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Code 702 is a successful load; a null or empty list shows the "暂无就诊人" empty state, and
        // 703 fails the load.
        if (what == 702) {
            List<IllPatRes> pats = (List<IllPatRes>) obj;
            adapter.setData(pats);
            loadingSucceed(pats == null || pats.size() == 0, "暂无就诊人", true);
        }
        if (what == 703) {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 1 添加了就诊人；2 详情里改了；4 本人改了卡号；5 本人改了证件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        if (!event.isTarget(getClass().getName()) || event.pat == null) {
            return;
        }
        List<IllPatRes> pats = adapter.getData();
        // A new patient (type 1) goes to the top, and the loop below then finds it at index 0 and
        // sets it again in place. Other types only replace rows with the same id, so an edited
        // patient with id "3" replaces row "3" and an unknown id changes nothing.
        if (event.type == 1) {
            pats.add(0, event.pat);
        }
        for (int i = 0; i < pats.size(); i++) {
            if (event.pat.id.equals(pats.get(i).id)) {
                pats.set(i, event.pat);
            }
        }
        adapter.setData(pats);
        loadingSucceed();
    }

    /**
     * 实名认证（类型 1）成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        // Only successful kind 1 results aimed at this class are applied.
        if (!event.isTarget(getClass().getName()) || event.type != 1 || !"succeed".equals(event.status)) {
            return;
        }
        // The row objects are changed in place, so notifyDataSetChanged is enough to redraw them.
        for (IllPatRes pat : adapter.getData()) {
            if (pat.id.equals(event.compatId)) {
                pat.setAuthStatus(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
