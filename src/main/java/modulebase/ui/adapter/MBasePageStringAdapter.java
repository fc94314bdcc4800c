/*
 * Pairs each page with a title: entry i of titls is the title of page i. setPages replaces both
 * lists and notifies, so every page view is re-added.
 */
package modulebase.ui.adapter;

import java.util.ArrayList;

import modulebase.ui.pages.MBaseViewPage;

/**
 * 带标题的页面适配器
 */
public class MBasePageStringAdapter extends MBasePageAdapter {

    public ArrayList<String> titls;

    public MBasePageStringAdapter() {
        this(null, null);
    }

    public MBasePageStringAdapter(ArrayList<MBaseViewPage> pagers, ArrayList<String> titls) {
        super(pagers);
        this.titls = titls == null ? new ArrayList<String>() : titls;
    }

    /**
     * 设置页面和标题
     */
    public void setPages(ArrayList<MBaseViewPage> pagers, ArrayList<String> titls) {
        this.pagers = pagers == null ? new ArrayList<MBaseViewPage>() : pagers;
        this.titls = titls == null ? new ArrayList<String>() : titls;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titls needs at least as many entries as pagers; a shorter list throws
        // IndexOutOfBoundsException for the missing positions.
        return titls.get(position);
    }
}
