/*
 * Shows a grid of function buttons and routes each click to an activity, some looked up by class
 * name from application and some with a string argument. A few buttons do nothing or report that
 * the function is not opened. Buttons 4, 5, 9, 10 and 11 fall through to a final branch that
 * requires login first. The hospital info button asks HospitalListTask for hospitals, and onBack
 * opens a list, a block page or a details page depending on how many come back.
 */
package dranodor.ui.pages.home.tab;

import android.content.Context;
import android.view.View;

import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

import dranodor.R;
import mhos.net.registered.HospitalListTask;
import mhos.net.res.registered.YyghYyxx;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.hos.HospitaBlocksActivity;
import dranodor.ui.activity.hos.HospitaBlocksWebActivity;
import dranodor.ui.activity.hos.HospitaDetailsActivity;
import dranodor.ui.activity.hos.HospitalsActivity;

/**
 * 跳转所有功能模块
 */
public class HospitalFunctionsPage extends modulebase.ui.pages.MBaseViewPage implements View.OnClickListener {

    public HospitalFunctionsPage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        // Listeners go on buttons 1 to 17, 19 and 21 to 24, 22 views in all.
        setContentView(R.layout.mdoc_layout_home_tab4);
        findViewById(R.id.mdoc_home_fun1_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun2_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun3_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun4_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun5_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun6_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun7_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun8_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun9_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun10_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun11_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun12_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun13_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun14_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun15_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun16_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun17_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun19_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun21_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun22_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun23_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun24_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Buttons that need no login are checked first; any other id goes to the last branch,
        // which checks login.
        if (id == R.id.mdoc_home_fun1_tv) {//就诊指引
            ActivityRouter.startActivity(application.getActivityClass("HosGuideActivity"));
        } else if (id == R.id.mdoc_home_fun2_tv) {
            // Buttons 2 and 3 open the same activity, told apart by the argument "3" or "4".
            ActivityRouter.startActivity(application.getActivityClass("HospitaOptionlActivity"), new String[]{"3"});
        } else if (id == R.id.mdoc_home_fun3_tv) {
            ActivityRouter.startActivity(application.getActivityClass("HospitaOptionlActivity"), new String[]{"4"});
        } else if (id == R.id.mdoc_home_fun6_tv) {//医院信息
            // Type 1 goes out as the string "1"; in onBack it is not "2", so a single hospital
            // opens the details page.
            queryHospitals(1);
        } else if (id == R.id.mdoc_home_fun7_tv) {
            ActivityRouter.startActivity(HospitaBlocksWebActivity.class);
        } else if (id == R.id.mdoc_home_fun8_tv) {
            ActivityRouter.startActivity(application.getActivityClass("HelpActivity"), new String[]{"2"});
        } else if (id == R.id.mdoc_home_fun12_tv) {
        } else if (id == R.id.mdoc_home_fun13_tv) {
            ((modulebase.ui.activity.MBaseActivity) context).functionNotOpened();
        } else if (id == R.id.mdoc_home_fun14_tv) {
            ((modulebase.ui.activity.MBaseActivity) context).functionNotOpened();
        } else if (id == R.id.mdoc_home_fun15_tv) {
            ((modulebase.ui.activity.MBaseActivity) context).functionNotOpened();
        } else if (id == R.id.mdoc_home_fun16_tv) {
            ((modulebase.ui.activity.MBaseActivity) context).functionNotOpened();
        } else if (id == R.id.mdoc_home_fun21_tv) {
            ((modulebase.ui.activity.MBaseActivity) context).functionNotOpened();
        } else if (id == R.id.mdoc_home_fun17_tv) {
            ActivityRouter.startActivity(HospitalsActivity.class, new String[]{"4"});
        } else if (id == R.id.mdoc_home_fun24_tv) {
            // Buttons 24 and 22 open the same query activity with the same arguments.
            ActivityRouter.startActivity(MDocQueryActivity.class, new String[]{"", "2"});
        } else if (id == R.id.mdoc_home_fun19_tv) {
        } else if (id == R.id.mdoc_home_fun23_tv) {
            ActivityRouter.startActivity(application.getActivityClass("LeftHandActivity"));
        } else if (id == R.id.mdoc_home_fun22_tv) {
            ActivityRouter.startActivity(MDocQueryActivity.class, new String[]{"", "2"});
        } else {
            // 以下功能需要登录
            if (!application.isLogin()) {
                // Without login the click is not remembered: the user gets a toast and the login
                // screen and must tap again.
                ToastUtil.showToast("请登录");
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            if (id == R.id.mdoc_home_fun4_tv) {
                ActivityRouter.startActivity(application.getActivityClass("RegisteredOrderTakeActivity"));
            } else if (id == R.id.mdoc_home_fun5_tv) {
                // Buttons 5, 9, 10 and 11 open the same query activity with the arguments "4",
                // "1", "3" and "2".
                ActivityRouter.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"4"});
            } else if (id == R.id.mdoc_home_fun9_tv) {
                ActivityRouter.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"1"});
            } else if (id == R.id.mdoc_home_fun10_tv) {
                ActivityRouter.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"3"});
            } else if (id == R.id.mdoc_home_fun11_tv) {
                ActivityRouter.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"2"});
            }
        }
    }

    /**
     * Created lazily on the first query and reused for every later one.
     */
    private HospitalListTask queryManager;

    private void queryHospitals(int type) {
        if (queryManager == null) {
            queryManager = new HospitalListTask(this);
        }
        // The progress dialog opened here is closed in onBack, which dismisses it for every
        // callback.
        dialogShow();
        queryManager.request(String.valueOf(type));
    }

    @Override
    public void onBack(int what, Object obj, String error, String objExt) {
        // For a hospital list reply, error is cleared, then set only when none came back. More
        // than one hospital opens the list with objExt as its argument. Exactly one opens its
        // blocks when objExt is "2", and its details otherwise.
        if (what == 2223) {
            error = "";
            List<YyghYyxx> yyxes = (List<YyghYyxx>) obj;
            if (yyxes.size() > 1) {
                ActivityRouter.startActivity(HospitalsActivity.class, new String[]{objExt});
            } else if (yyxes.size() == 0) {
                error = "没有获取到医院信息";
            } else {//单个医院
                YyghYyxx hospital = yyxes.get(0);
                if ("2".equals(objExt)) {
                    ActivityRouter.startActivity(HospitaBlocksActivity.class, new String[]{hospital.yyid});
                } else {
                    ActivityRouter.startActivity(HospitaDetailsActivity.class, new String[]{hospital.yyid});
                }
            }
        }
        dialogDismiss();
        // The base handler gets objExt as an empty string and the possibly replaced error text.
        super.onBack(what, obj, error, "");
    }
}
