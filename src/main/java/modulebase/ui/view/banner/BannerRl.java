/*
 * Picture banner built on a full-size ViewPager whose adapter makes one ImageView per URL. Each
 * picture loads with a default drawable, and a tap reports the page position to onItemClick.
 * setUrls swaps the list, which rebuilds every page because getItemPosition returns POSITION_NONE,
 * then returns to the first page. When a SwipeRefreshLayout is given, it is disabled while the
 * pager scrolls and enabled again once it is idle.
 */
package modulebase.ui.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.image.ImageLoader;
import res.R;

/**
 * Banner of pictures that the user swipes through; a tap on a picture goes to onItemClick.
 */
public class BannerRl extends RelativeLayout {
    private ViewPager viewPager;
    /**
     * Never null: it starts empty and setUrls turns null into an empty list, so getCount gives 0
     * instead of failing.
     */
    private List<String> urls = new ArrayList<String>();
    private SwipeRefreshLayout swipeLayout;

    public BannerRl(Context context) {
        super(context);
        init(context);
    }

    public BannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        // Set in init, before any setUrls, so getAdapter() there always returns this adapter.
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A swipe across the banner must not start a pull-refresh.
                if (swipeLayout != null) {
                    // Example: a drag gives SCROLL_STATE_DRAGGING, so refresh is disabled; once
                    // the pager settles to SCROLL_STATE_IDLE it is enabled again.
                    swipeLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pull-refresh layout that holds the banner.
     */
    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    protected void setUrls(List<String> urls) {
        this.urls = urls == null ? new ArrayList<String>() : urls;
        // Notifying first gives the pager the new count before it moves; with an empty list it has
        // no page to show.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * The picture at position was tapped.
     */
    public void onItemClick(int position) {
    }

    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE drops every old picture page after notifyDataSetChanged, so each is
            // rebuilt with the new URL list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new ImageView every time, with nothing cached, so a page created again loads its
            // picture again through ImageLoader.
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(container.getContext(), urls.get(position), R.drawable.mbase_banner_default, iv);
            // The final position is captured per page. Since setUrls rebuilds every page, it
            // matches the current list.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the adapter keeps no reference to it.
            container.removeView((View) object);
        }
    }
}
