/*
 * Adds a title bar above each page's content. setContentView builds the page through the base
 * activity with the normal bar layout, then finds the bar's views and hooks up their clicks. The
 * styling methods use those found views, so they must be called after setContentView. A click on
 * the left text goes back; a click on the right text calls option().
 */
package modulebase.ui.action;

import android.view.View;
import android.widget.TextView;

import modulebase.ui.activity.MBaseActivity;

import res.R;

/**
 * 带标题栏的页面：左侧返回，标题，右侧按钮（点击调用 option()）
 */
public class MBaseNormalBar extends MBaseActivity {

    private View barLayout;
    private TextView barLeftTv;
    private TextView barTitleTv;
    private TextView barRightTv;
    private View barLineView;

    @Override
    public void setContentView(int layoutResID) {
        // The one-argument form shows the content without the loading state.
        setContentView(layoutResID, false);
    }

    @Override
    public void setContentView(int layoutResID, boolean isLoading) {
        // The base call inflates bar and content and calls initView() before the fields below are
        // assigned, so the bar setters cannot be used from inside initView.
        super.setContentView(layoutResID, R.layout.mbase_bar_normal, isLoading);
        barLayout = findViewById(R.id.bar_rl);
        barLeftTv = (TextView) findViewById(R.id.bar_left_tv);
        barTitleTv = (TextView) findViewById(R.id.bar_title_tv);
        barRightTv = (TextView) findViewById(R.id.bar_right_tv);
        barLineView = findViewById(R.id.bar_line_view);
        // One listener serves both sides and tells them apart by view id.
        BarClickListener listener = new BarClickListener();
        barLeftTv.setOnClickListener(listener);
        barRightTv.setOnClickListener(listener);
    }

    /**
     * 返回按钮
     */
    protected void setBarBack() {
        setBarBack(R.drawable.mbase_bar_back);
    }

    /**
     * @param icon 返回按钮图标
     */
    protected void setBarBack(int icon) {
        barLeftTv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // The back text comes from a string resource and shows with the icon drawn on its left.
        barLeftTv.setText(R.string.mbase_bar_back);
        barLeftTv.setVisibility(View.VISIBLE);
    }

    /**
     * 默认的标题栏颜色
     */
    protected void setBarColor() {
        setBarColor(R.color.mbase_bar_bg, R.color.mbase_bar_text);
    }

    /**
     * 账号页面（登录、注册）的标题栏颜色
     */
    protected void setAccountBarColor() {
        setBarColor(R.color.mbase_account_bar_bg, R.color.mbase_account_bar_text);
    }

    private void setBarColor(int bg, int text) {
        // The resource id is turned into a color value once, and that same text color goes to all
        // three texts.
        int textColor = getResources().getColor(text);
        barLayout.setBackgroundColor(getResources().getColor(bg));
        barLeftTv.setTextColor(textColor);
        barTitleTv.setTextColor(textColor);
        barRightTv.setTextColor(textColor);
    }

    /**
     * @param index 1:标题 2:右侧按钮
     * @param text  文字
     */
    protected void setBarTvText(int index, String text) {
        // Index 1 and 2 are separate checks; any other index changes nothing.
        if (index == 1) {
            barTitleTv.setText(text);
        }
        if (index == 2) {
            barRightTv.setText(text);
            barRightTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param index  1:标题 2:右侧按钮
     * @param textId 文字资源
     */
    protected void setBarTvText(int index, int textId) {
        setBarTvText(index, getString(textId));
    }

    /**
     * @param index 1:标题 2:右侧按钮
     * @param color 文字颜色
     * @param text  文字
     */
    protected void setBarTvText(int index, int color, String text) {
        // Text is set first; then the color, a color value rather than a resource id, replaces the
        // one from setBarColor for that view only.
        setBarTvText(index, text);
        if (index == 1) {
            barTitleTv.setTextColor(color);
        }
        if (index == 2) {
            barRightTv.setTextColor(color);
        }
    }

    /**
     * 标题栏下的分割线
     */
    protected void setBarLineShow(boolean isShow) {
        barLineView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏整个标题栏
     */
    protected void barViewGone() {
        barLayout.setVisibility(View.GONE);
    }

    class BarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Any click that is not the left text is taken as the right button, since only these
            // two views have this listener.
            if (v.getId() == R.id.bar_left_tv) {
                onBackPressed();
                return;
            }
            option();
        }
    }
}
