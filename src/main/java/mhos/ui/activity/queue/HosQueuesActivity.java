/*
 * Shows three queue-call pages (the user's own calls, expert calls and ordinary calls) in a
 * ViewPager tied to a TabLayout, under a bar titled for queue calling. Each time an intent
 * arrives, including the launching one, it packs the intent's "bean" patient and its "arg0"/"arg1"
 * strings into a sticky QueueEvent aimed at HosMeQueusPager, so the first page gets them whenever
 * it subscribes.
 */
package mhos.ui.activity.queue;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import mhos.R;
import mhos.ui.event.QueueEvent;
import mhos.ui.pages.queue.HosCommonQueuesPager;
import mhos.ui.pages.queue.HosExpertQueuesPager;
import mhos.ui.pages.queue.HosMeQueusPager;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageStringAdapter;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;

public class HosQueuesActivity extends MBaseNormalBar {
    private MBasePageStringAdapter adapter;
    private ArrayList<MBaseViewPage> listPager;
    /**
     * Tab labels, kept in the same order as the pages added in getViews so each label sits over
     * its own page.
     */
    private String[] titles = {"我的叫号", "专家叫号", "普通叫号"};
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_queues);
        setBarColor();
        setBarBack();
        setBarTvText(1, "排队叫号");
        initViewpager();
        // onCreate routes the launching intent through onNewIntent, so first launch and later
        // redelivered intents post the same event; it runs after initViewpager so the pages
        // already exist.
        onNewIntent(getIntent());
    }

    private void initViewpager() {
        TabLayout tabLayout = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        adapter = new MBasePageStringAdapter(getViews(), getTitles());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private ArrayList<MBaseViewPage> getViews() {
        listPager = new ArrayList<>();
        listPager.add(new HosMeQueusPager(this));
        listPager.add(new HosExpertQueuesPager(this));
        listPager.add(new HosCommonQueuesPager(this));
        return listPager;
    }

    private ArrayList<String> getTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(titles));
        return list;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs before the extra reads below, which take the patient and the two strings from this
        // intent.
        refreshIntent(intent);
        QueueEvent event = new QueueEvent();
        event.setTargets("HosMeQueusPager");
        event.pat = (IllPatRes) getObjectExtra("bean");
        event.arg0 = getStringExtra("arg0");
        event.arg1 = getStringExtra("arg1");
        // A sticky post keeps the event held by EventBus, so a pager that registers after this
        // call still receives it, where a plain post would reach only current subscribers.
        EventBus.getDefault().postSticky(event);
    }
}
