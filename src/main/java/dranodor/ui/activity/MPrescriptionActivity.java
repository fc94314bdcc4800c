/*
 * Screen with a back button and three entries, drawn under its own layout with the standard bar
 * hidden. Clicks are checked in order. Back and the second entry work without login. The first and
 * third entries need a logged-in user, and otherwise a toast shows and the login screen opens.
 */
package dranodor.ui.activity;

import android.os.Bundle;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.ui.activity.doc.MDocQueryActivity;

public class MPrescriptionActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_prescription);
        // The default bar is hidden, so back_iv in the layout handles going back.
        barViewGone();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.prescription_rl1).setOnClickListener(this);
        findViewById(R.id.prescription_rl2).setOnClickListener(this);
        findViewById(R.id.prescription_rl3).setOnClickListener(this);
    }

    @Override
    protected void onClick(int viewId) {
        if(viewId == R.id.back_iv){
            finish();
            return;
         }
        if(viewId == R.id.prescription_rl2){
            // Opens the doctor query screen with fixed arguments. This runs before the login
            // check, so it works for guests.
            ActivityRouter.startActivity(MDocQueryActivity.class,new String[]{"","2"});
            return;
        }

        // Every click past this point needs a login, and without one the user is sent to the login
        // activity.
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        if(viewId == R.id.prescription_rl1){
            // The target class is looked up by name through the application, so this module does
            // not refer to it directly.
            ActivityRouter.startActivity(application.getActivityClass("MRoomHomeActivity"));
            return;
        }
        if(viewId == R.id.prescription_rl3){
            ActivityRouter.startActivity(application.getActivityClass("ContinuationMainActivity"));
            return;
        }

        // Ids not handled above fall through to the base class.
        super.onClick(viewId);
    }
}
