/*
 * Base activity that wraps each subclass layout in a title bar with left, location, title and
 * right views. initView binds these views and routes their clicks through onClick(View) into
 * overridable hooks that are empty by default. The exception is the left view, which goes back.
 * The location view stays hidden until setLocation supplies text. setLocation and setBarTvText use
 * the bound fields, so they need initView to have run first.
 */
package mhos.ui.action;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import mhos.R;
import modulebase.ui.activity.MBaseActivity;

/**
 * 带定位标题栏的基类
 */
public class HosLocationBar extends MBaseActivity implements View.OnClickListener {

    private TextView barLeftTv;
    private ProgressBar barPb;
    private TextView barLocationTv;
    private TextView barRightTv;
    private TextView barTitleTv;

    @Override
    public void setContentView(int layoutResID, boolean fullScreen) {
        // Passes the bar layout to the base class together with the subclass layout, so the bar
        // views exist when initView looks them up.
        super.setContentView(layoutResID, R.layout.hos_bar_location, fullScreen);
    }

    @Override
    protected void initView() {
        barLeftTv = (TextView) findViewById(R.id.bar_left_tv);
        barPb = (ProgressBar) findViewById(R.id.bar_pb);
        barLocationTv = (TextView) findViewById(R.id.bar_location_tv);
        barRightTv = (TextView) findViewById(R.id.bar_right_tv);
        barTitleTv = (TextView) findViewById(R.id.bar_title_tv);

        barLeftTv.setOnClickListener(this);
        barLocationTv.setOnClickListener(this);
        barRightTv.setOnClickListener(this);
        // Hidden until setLocation runs; the progress bar stays visible as the loading indicator
        // until then.
        barLocationTv.setVisibility(View.GONE);
    }

    /**
     * 设置位置信息
     *
     * @param str 位置
     */
    protected void setLocation(String str) {
        // Null becomes empty, and text longer than four characters is cut, so "abcdefg" shows as
        // "abcd...". It also swaps the progress bar for the location text.
        if (str == null)
            str = "";
        if (str.length() > 4)
            str = str.substring(0, 4) + "...";
        barLocationTv.setText(str);
        barPb.setVisibility(View.GONE);
        barLocationTv.setVisibility(View.VISIBLE);
    }

    /**
     * @param type 1:标题 2:右侧按钮
     * @param txt 文字
     */
    protected void setBarTvText(int type, String txt) {
        // Only types 1 and 2 have an effect; any other type is ignored.
        if (type == 1)
            barTitleTv.setText(txt);
        if (type == 2)
            barRightTv.setText(txt);
    }

    @Override
    public void onClick(View v) {
        // Views a subclass registers with this listener fall through to onClick(int) with their
        // id.
        onBarClick(v.getId());
    }

    private void onBarClick(int id) {
        if (id == R.id.bar_left_tv) {
            onBackBar();
            return;
        }
        if (id == R.id.bar_location_tv) {
            onClickLocation();
            return;
        }
        if (id == R.id.bar_right_tv) {
            option();
            return;
        }
        onClick(id);
    }

    protected void onBackBar() {
        // Subclasses can override this to intercept the bar's back button without changing the
        // system back key.
        onBackPressed();
    }

    protected void onClickLocation() {

    }

    protected void onClick(int id) {

    }

    /**
     * 右侧按钮点击
     */
    protected void option() {

    }
}
