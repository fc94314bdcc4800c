/*
 * Runs a one-time tab walkthrough over the app's bottom tabs, then hides itself once a cached flag
 * records that it is done. The view inflates its own tab bar and message box, then blocks touches
 * on the tabs so the walkthrough can only move forward through taps. Each tap on the view or the
 * close icon goes to onClick, which selects the next tab. Selecting a tab fires setGuideMsg, which
 * moves the arrow, sets the coloured text and, after the next layout pass, shifts the message box
 * so it stays on screen.
 */
package com.app.ui.view.guide;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ui.view.tab.Tab;
import com.hztywl.hnyl.pat.R;
import com.library.baseui.utils.text.ColorTextUtil;

import java.util.ArrayList;

import modulebase.common.utils.AppConfig;
import modulebase.util.other.CacheUtil;

/**
 * 用户首次进入app，引导浏览
 */
public class GuideLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Index of the tab currently being explained. It starts at 0 and onClick moves it to 1, 3 and
     * then 4, never to 2.
     */
    private int step;// 步骤
    private RelativeLayout msgLayout;
    private TextView msgText;// 提示信息
    private GuideMsgTv indicateText; // 三角形,箭头指向tab
    private Tab indicator;

    public GuideLayout(Context context) {
        super(context);
        initView(context);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化
     * 非首次进入则隐藏该view，否则显示引导
     *
     * @param context
     */
    private void initView(Context context) {
        // A non-empty cached flag means the guide was already finished, so the view hides and
        // returns before inflating, and the child fields stay null.
        String guide = CacheUtil.get(CacheUtil.KEY_GUIDE);
        if (!TextUtils.isEmpty(guide)) {
            setVisibility(GONE);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_guide_layout, this);
        msgLayout = (RelativeLayout) findViewById(R.id.guide_msg_rl);
        msgText = (TextView) findViewById(R.id.guide_msg_tv);
        indicateText = (GuideMsgTv) findViewById(R.id.guide_indicate_tv);
        indicator = (Tab) findViewById(R.id.guide_indicator);
        // The close icon and the inflated root both use onClick, so a tap on either one advances
        // one step.
        findViewById(R.id.guide_close_iv).setOnClickListener(this);
        view.setOnClickListener(this);
        // Tab selection is the only place where the arrow and message are updated. onClick just
        // selects a tab and relies on this callback.
        indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                setGuideMsg(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setupTabs();
        // The TabLayout's first child is the strip holding one view per tab. Returning true for
        // every touch on those views means tabs only change through onClick.
        LinearLayout tabLayout = (LinearLayout) indicator.getChildAt(0);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // 屏蔽tab的触摸，只能通过点击引导界面切换
            tabLayout.getChildAt(i).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void setupTabs() {
        // Five titles and five icons in the same order, matching the five equal slices of screen
        // width that setGuideMsg assumes.
        String[] title = {"首页", "我的医生", "消息", "健康", "我的"};
        indicator.setTabTxt(title);
        ArrayList<Integer> listIcons = new ArrayList<>();
        listIcons.add(R.drawable.main_tab_icon_one);
        listIcons.add(R.drawable.main_tab_icon_two);
        listIcons.add(R.drawable.main_tab_icon_three);
        listIcons.add(R.drawable.main_tab_icon_four);
        listIcons.add(R.drawable.main_tab_icon_five);
        indicator.setIcon(listIcons);
        indicator.setTabGuide();
    }

    /**
     * 点击指导界面
     */
    @Override
    public void onClick(View v) {
        // Step 4 is the last tab, so the next tap stores the flag that initView checks and hides
        // the guide for good.
        if (step == 4) {// 最后一步
            CacheUtil.put(CacheUtil.KEY_GUIDE, "true");
            setVisibility(GONE);
            return;
        }
        step++;
        // Tab index 2 has no message (its case in setGuideMsg is empty), so the sequence runs 0,
        // 1, 3, 4.
        if (step == 2) {//从第二个tab跳到第四个tab
            step++;
        }
        TabLayout.Tab tab = indicator.getTabAt(step);
        tab.select();//设置选中状态，会同时处理引导信息
    }


    /**
     * 根据步骤设置引导信息
     */
    private void setGuideMsg(int pos) {
        float screenW = AppConfig.getInstance().getScreenWidth();
        float tabWidth = screenW / 5;
        // Gives the centre x of tab pos. On a 1080px-wide screen tabWidth is 216, so pos 3 gives
        // 216*3 + 108 = 756.
        float tabMiddle = (tabWidth * (float) pos) + (tabWidth / 2f);
        // The screen height minus 50dp is passed as the first argument of setArrowPosition. Only
        // the second argument, tabMiddle, positions the drawn arrow.
        float indicatePointX = AppConfig.getInstance().getScreenHeight() - AppConfig.getInstance().dpToPx(50);
        indicateText.setArrowPosition(indicatePointX, tabMiddle);
        indicateText.refresh();
        switch (pos) {
            case 0:
                Spanned tv = ColorTextUtil.getColorText(new String[]{"#ffffff", "#FFC200", "#ffffff", "#FFC200", "#ffffff", "#FFC200"}, new String[]{"这里可以", "找医生", "，", "找医院", "和", "咨询客服"});
                msgText.setText(tv);
                break;
            case 1:
                Spanned myDoc = ColorTextUtil.getColorText(new String[]{"#ffffff", "#FFC200", "#ffffff", "#FFC200"}, new String[]{"这里是关注的", "医生", "和", "咨询消息"});
                msgText.setText(myDoc);
                break;
            case 2:
                break;
            case 3:
                Spanned ill = ColorTextUtil.getColorText(new String[]{"#ffffff", "#FFC200", "#ffffff", "#FFC200"}, new String[]{"这里有", "健康百科", "和自己的", "健康文档"});
                msgText.setText(ill);
                break;
            case 4:
                Spanned myTab = ColorTextUtil.getColorText(new String[]{"#ffffff", "#FFC200", "#ffffff", "#FFC200", "#ffffff", "#FFC200"}, new String[]{"在这里可以看见我的", "病历", "，", "记录", "和", "处方"});
                msgText.setText(myTab);
                break;
        }

        // INVISIBLE keeps the box in the layout, so it is measured with the new text while hidden.
        // Posting the adjustment runs it after that layout pass, when getWidth returns the updated
        // width.
        msgLayout.setVisibility(View.INVISIBLE);
        msgLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustMsgPosition(tabMiddle, screenW);
                msgLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 根据三角形位置调整引导文字位置，防止越界
     *
     * @param arrowXPosition 箭头x坐标
     * @param screenW        屏幕宽度
     */
    private void adjustMsgPosition(float arrowXPosition, float screenW) {
        // Centres the box on the arrow unless that would cross the left edge. With screenW 1080
        // and msgW 400, an arrow at 756 gives a right edge of 956 and a leftMargin of 556. At 972
        // the right edge of 1172 is clamped to 1080, giving 680.
        int msgW = msgLayout.getWidth();
        // msgW / 2 is integer division, so an odd width loses half a pixel.
        float msgRightX = arrowXPosition + (msgW / 2);//文字框的右边x
        // A right edge below msgW means centring would put the left edge left of 0, so the box
        // keeps its current margin. For example, an arrow at 108 with msgW 400 gives 308.
        if (msgRightX < msgW) {//左边越界，不调整
            return;
        } else if (msgRightX >= msgW) {//文字框居中于箭头，右边不超出屏幕
            if (msgRightX > screenW) {
                msgRightX = screenW;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgLayout.getLayoutParams();
            params.leftMargin = (int) (msgRightX - msgW);
            msgLayout.setLayoutParams(params);
        }
    }


}
