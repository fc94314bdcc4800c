/*
 * Shows the patient passed as extra "bean" on the base detail screen, and lets a patient without
 * real-name verification start verification of kind 1. When the matching AuthStatusEvent reports
 * success, the patient is marked verified, the stored self patient is refreshed if it is the user,
 * the badges are redrawn and the patient list is notified.
 */
package mpatcard.ui.activity.cards;

import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;

/**
 * 就诊人详情（bean = 就诊人）；未实名可去认证（认证类型 1）
 */
public class CardDetailsActivity extends CardDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpatcard_activity_card_details);
        setBarBack();
        setBarTvText(1, "就诊人详情");
        patRes = (IllPatRes) getObjectExtra("bean");
        // init must run after setContentView and after patRes is set, because it looks up the
        // views and renders patRes; noRealNameCb stays null until it runs.
        init();
        noRealNameCb.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.no_real_name_cb) {
            // The progress dialog stays up until onBack receives the kind 1 auth result.
            dialogShow();
            application.startAuth(1, patRes.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(getClass().getName()) || event.type != 1) {
            return;
        }
        dialogDismiss();
        // Any status other than "succeed" only closes the dialog and keeps the old state.
        if (!"succeed".equals(event.status)) {
            return;
        }
        patRes.setAuthStatus(true);
        if (patRes.self) {
            UserPat user = application.getUserPat();
            user.setPatRes(patRes);
            application.setUserPat(user);
        }
        isRealName();
        onEven();
    }
}
