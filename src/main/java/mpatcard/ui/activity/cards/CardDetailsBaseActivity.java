/*
 * Renders an IllPatRes into the detail layout (name, gender and age, certificate, mobile, record
 * number) and shows either a verified badge or a "verify" button. A subclass sets patRes and calls
 * init after setContentView; init caches the views, draws them and registers with EventBus once.
 * PatCardEvents aimed at this class replace patRes when the id matches and redraw it, while onEven
 * posts the current patRes to CardsActivity as a type 2 change. The bus registration is removed in
 * onDestroy.
 */
package mpatcard.ui.activity.cards;

import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.MBasePhotoMoreActivity;
import modulebase.ui.event.PatCardEvent;

/**
 * 就诊人详情：姓名，性别年龄，证件，手机号，病案号，实名认证
 */
public class CardDetailsBaseActivity extends MBasePhotoMoreActivity {

    protected IllPatRes patRes;
    protected View realNameLl;
    protected View realNameCb;
    protected View noRealNameCb;

    /**
     * 找到详情的控件并显示 patRes；在 setContentView 之后
     */
    protected void init() {
        // The null check lets init be called again without finding the views a second time.
        if (realNameLl == null) {
            realNameLl = findViewById(R.id.real_name_ll);
            realNameCb = findViewById(R.id.real_name_cb);
            noRealNameCb = findViewById(R.id.no_real_name_cb);
        }
        setData();
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void setData() {
        // Without a patient the screen keeps its layout defaults.
        if (patRes == null) {
            return;
        }
        setText(R.id.pat_name_tv, patRes.commpatName);
        setText(R.id.pat_info_tv, patRes.getPatGender() + "  " + patRes.getPatAge() + "岁");
        setText(R.id.pat_idcard_tv, patRes.getCertType() + "  " + patRes.getPatIdCard());
        setText(R.id.pat_mobile_tv, patRes.commpatMobile);
        setText(R.id.pat_record_tv, patRes.getILlNumberInfo());
        isRealName();
    }

    private void setText(int id, String text) {
        // A view missing from the layout is skipped, so a layout that lacks a field still works.
        TextView tv = (TextView) findViewById(id);
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * 已实名显示标记，未实名显示去认证
     */
    protected void isRealName() {
        // realNameCb is null before init runs; noRealNameCb is found in the same step, so checking
        // one covers both.
        if (realNameCb == null || patRes == null) {
            return;
        }
        boolean isReal = patRes.isAuthStatusTest();
        realNameCb.setVisibility(isReal ? View.VISIBLE : View.GONE);
        noRealNameCb.setVisibility(isReal ? View.GONE : View.VISIBLE);
    }

    /**
     * 就诊人改了：通知就诊人列表
     */
    protected void onEven() {
        PatCardEvent event = new PatCardEvent();
        event.type = 2;
        event.pat = patRes;
        event.setTargets(CardsActivity.class);
        EventBus.getDefault().post(event);
    }

    protected void initPhotoOption() {
        getImageManager();
    }

    protected void onUpdateRelationship(String code) {
        patRes.relationship = code;
    }

    protected void onUpdateAddr(String city) {
        patRes.areaName = city;
    }

    /**
     * 就诊人在别处改了（发给 CardDetailsBaseActivity）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        // Events with no patient, or aimed at another class, are ignored.
        if (!event.isTarget(CardDetailsBaseActivity.class) || event.pat == null) {
            return;
        }
        // With no current patient any patient is accepted; otherwise only the same id is, so an
        // event for id "7" leaves a screen showing id "3" unchanged.
        if (patRes != null && !event.pat.id.equals(patRes.id)) {
            return;
        }
        patRes = event.pat;
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
