/*
 * Feeds a ViewPager with the views of MBaseViewPage objects. Each page builds its view on its
 * first getView and keeps it, so one view per page is reused. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged re-adds all page views.
 */
package modulebase.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import modulebase.ui.pages.MBaseViewPage;

/**
 * 页面适配器
 */
public class MBasePageAdapter extends PagerAdapter {

    public ArrayList<MBaseViewPage> pagers;

    public MBasePageAdapter(ArrayList<MBaseViewPage> pagers) {
        // null becomes an empty list, so getCount returns 0 rather than failing.
        this.pagers = pagers == null ? new ArrayList<MBaseViewPage>() : pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position).getView();
        // A reused view can still have a parent, and a View may have only one, so addView would
        // throw; the view is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
