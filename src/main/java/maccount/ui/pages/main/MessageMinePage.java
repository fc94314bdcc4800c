/*
 * "Mine" tab showing the logged-in user's name and phone, plus entry rows. Each row opens an
 * activity class looked up by key. The texts refresh after login, after logout, and on a
 * `PatChangeEvent` of type 10 aimed at this page. It registers with `EventBus` when its view is
 * built and unregisters in `onDestory`.
 */
package maccount.ui.pages.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import maccount.R;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.PatChangeEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.ActivityRouter;

/**
 * 我的：用户信息和我的各项入口
 */
public class MessageMinePage extends MBaseViewPage implements View.OnClickListener {

    /** entry view id -> screen key */
    private static final int[] ENTRY_IDS = {R.id.user_rl, R.id.mine_cards_tv, R.id.mine_orders_tv,
            R.id.mine_plus_tv, R.id.mine_service_tv, R.id.mine_case_tv, R.id.mine_apply_tv,
            R.id.mine_addr_tv, R.id.mine_help_tv, R.id.mine_setting_tv};
    /**
     * Parallel to `ENTRY_IDS`: index i of one matches index i of the other, and both hold 10
     * entries. A new entry needs both arrays changed at the same position.
     */
    private static final String[] ENTRY_KEYS = {"MAccountUserDataActivity", "CardsActivity",
            "MMinePayRecordActivity", "MMinePlusActivity", "MyServiceActivity", "CaseApplyActivity",
            "MyApplyListActivity", "ExpressAddrOptionActivity", "HelpActivity", "MAccountPasswordActivity"};

    private TextView userNameTv, userPhoneTv;

    public MessageMinePage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.maccount_main_page_mine);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        userPhoneTv = (TextView) findViewById(R.id.user_phone_tv);
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInitData() {
        if (userNameTv == null) return;// not made yet: getView reads the login then
        // Without a login both texts are cleared.
        UserPat pat = isLogin() ? application.getUserPat() : null;
        userNameTv.setText(pat == null ? "" : pat.patName);
        userPhoneTv.setText(pat == null ? "" : pat.patMobile);
    }

    @Override
    public void onClick(View v) {
        // The loop does not stop at a match. Every index whose id matches starts its activity.
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            if (v.getId() == ENTRY_IDS[i]) {
                ActivityRouter.startActivity(application.getActivityClass(ENTRY_KEYS[i]));
            }
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly. Any other event type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatChangeEvent event) {
        // the user screens address this page as "MAccountMinePage"
        if (event.type == 10 && (event.isTarget(this) || event.isTarget("MAccountMinePage"))) {
            onInitData();
        }
    }

    @Override
    public void onLoginNew() {
        onInitData();
    }

    @Override
    public void onLoginExit() {
        onInitData();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }
}
