/*
 * Puts a RefreshList inside a SwipeRefreshLayout with a three-item adapter and records each
 * isRefresh flag the loading listener receives. The paging test calls onScroll directly with first
 * visible position, visible count and total count, so no layout pass is needed. The refresh test
 * reads the layout's private listener by reflection and fires it as a pull would.
 */
package com.list.library.view.refresh.swipe;

import android.app.Application;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ArrayAdapter;

import com.list.library.listener.OnLoadingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Paging of RefreshList: the last row in view asks for the next page once per load, only while
 * setLoadMore(true) holds; a pull on the enclosing SwipeRefreshLayout asks for the first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshListTest {
    private RefreshList lv;
    private SwipeRefreshLayout sr;
    /**
     * A false entry records a next-page load, and a true entry records a refresh for the first
     * page.
     */
    private final List<Boolean> loads = new ArrayList<Boolean>();

    @Before
    public void setUp() {
        sr = new SwipeRefreshLayout(RuntimeEnvironment.getApplication());
        lv = new RefreshList(RuntimeEnvironment.getApplication());
        // The list must be the layout's child, because after setOpenRefresh the test expects
        // getSwipeLayout to return this very layout.
        sr.addView(lv);
        lv.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        lv.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                loads.add(isRefresh);
            }
        });
    }

    @Test
    public void lastRowLoadsNextPageOncePerLoad() {
        // Three rows plus the footer, all in view.
        lv.onScroll(lv, 0, 3, 4);
        assertEquals("no next page, no load", 0, loads.size());

        lv.setLoadMore(true);
        // First position 0 plus 2 visible rows falls short of the total of 4, so the last row has
        // not been reached.
        lv.onScroll(lv, 0, 2, 4);
        assertEquals("last row not yet in view", 0, loads.size());
        // Two scrolls to the end give a single load: the list waits for onRenovationComplete
        // before it asks again.
        lv.onScroll(lv, 0, 4, 4);
        lv.onScroll(lv, 0, 4, 4);
        assertEquals(Arrays.asList(false), loads);

        lv.onRenovationComplete();
        lv.onScroll(lv, 0, 4, 4);
        assertEquals(Arrays.asList(false, false), loads);

        lv.onRenovationComplete();
        lv.setLoadMore(false);
        // With loading more switched off, reaching the last row adds nothing, so the count stays
        // at 2.
        lv.onScroll(lv, 0, 4, 4);
        assertEquals(2, loads.size());
    }

    @Test
    public void pullRefreshAsksForFirstPageAndCompleteStopsIt() {
        lv.setOpenRefresh();
        assertEquals(sr, lv.getSwipeLayout());
        // mListener is private in SwipeRefreshLayout. Reading it shows that setOpenRefresh
        // installed a listener, and calling it simulates a pull.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(sr, "mListener");
        sr.setRefreshing(true);
        pull.onRefresh();
        assertEquals(Arrays.asList(true), loads);

        // Completing the load must also turn the layout's refreshing indicator off.
        lv.onRenovationComplete();
        assertFalse(sr.isRefreshing());
    }
}
