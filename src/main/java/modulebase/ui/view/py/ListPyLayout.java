/*
 * Inflates a layout containing a refreshable list, a LetterView and an overlay TextView into this
 * RelativeLayout, then binds the TextView to the LetterView so the touched letter is displayed.
 * Every constructor runs init, so the child views exist before any getter or setSwipeRefreshLayout
 * is called. setSwipeRefreshLayout only forwards the layout, letting the letter index suspend
 * pull-to-refresh during a drag.
 */
package modulebase.ui.view.py;

import res.R;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

/**
 * 用于包裹 ListView+RigheSideBar
 */
public class ListPyLayout extends RelativeLayout {

    private LetterView letterView;
    private RefreshList listView;

    public ListPyLayout(Context context) {
        super(context);
        init(context);
    }

    public ListPyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListPyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Because attachToRoot uses this view as the parent, the inflated children become children
        // of this layout, and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.mbase_layout_py_list, this);
        listView = (RefreshList) findViewById(R.id.lv);
        letterView = (LetterView) findViewById(R.id.letter_view);
        TextView textView = (TextView) findViewById(R.id.dialog_tv);
        letterView.setTextView(textView);//绑定显示
    }

    public RefreshList getListView() {
        return listView;
    }

    public LetterView getLetterView() {
        return letterView;
    }

    /**
     * 设置SwipeRefreshLayout
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        letterView.setSwipeRefreshLayout(layout);
    }

}
