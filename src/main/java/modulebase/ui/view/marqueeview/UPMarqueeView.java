/*
 * Cycles through one notice row per banner item, each showing the item's title and tag name,
 * sliding rows in and out every two seconds with animations loaded from resources. Both
 * constructors call init once to set the interval and the animations. setData inflates the rows
 * and hands them to setViews, which replaces all current children. setViews starts flipping only
 * when there is more than one row.
 */
package modulebase.ui.view.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import res.R;
import modulebase.ui.bean.MBaseNewsBanner;

/**
 * 公告部分
 */
public class UPMarqueeView extends ViewFlipper {

    /**
     * While false, the in and out animations keep the durations defined in their anim resources
     * and animDuration is ignored.
     */
    private boolean customDuration = false;
    /**
     * Reassigned for every row in setData, so after the loop these refer to the last row's text
     * views.
     */
    private TextView contentDateTv,dateTv;
    private int flipInterval = 2000;
    private int animDuration = 800;
    private Context context;
    private OnItemClickListener itemClickListener;

    public UPMarqueeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * 初始化默认参数
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context=context;
        //设置动画时间间隔
        setFlipInterval(flipInterval);
        //动画效果 需要自定义动画效果，设置此处
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.mbase_anim_marquee_in);
        // init runs during construction, so changing customDuration or animDuration later does not
        // affect animations that are already set.
        if (customDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.mbase_anim_marquee_out);
        if (customDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * 通过数据设置视图列表
     *
     * @param data 数据对象集合
     */
    public void setData(List<MBaseNewsBanner> data) {
        // A null list leaves the current rows untouched, while an empty list reaches setViews,
        // which clears every row and stops flipping.
        if (data == null) return;
        List<View> marqueeViews = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            LinearLayout mF =
                    (LinearLayout)  LayoutInflater.from(context).inflate(R.layout.mbase_item_hos_notice, null);
            contentDateTv=mF.findViewById(R.id.content_date_tv);
            dateTv=mF.findViewById(R.id.date_tv);
            final MBaseNewsBanner noticeNews = data.get(i);
            contentDateTv.setText(noticeNews.title);
            dateTv.setText(noticeNews.tagName);
            //添加视图
            marqueeViews.add(mF);
        }
        setViews(marqueeViews);
    }

    /**
     * 设置翻页的效果
     *
     * @param views view
     */
    public void setViews(List<View> views) {
        this.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // A view can have only one parent, so any container already holding the view is
            // emptied before adding; this also removes that container's other children.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            this.addView(views.get(i));
        }
        // With a single row, flipping would only replay the animation on the same child, so it is
        // stopped.
        if (views.size() > 1) this.startFlipping();
        else this.stopFlipping();
    }

    /**
     * 子项点击监听
     *
     * @param onItemClickListener listener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
    }
}
