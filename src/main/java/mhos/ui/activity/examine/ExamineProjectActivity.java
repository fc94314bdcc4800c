/*
 * Shows a patient's pending-payment projects at one hospital and starts payment for the chosen
 * ones. ProjectPayListManager loads the list, ProjectPayAdapter2 displays it and reports the
 * selected total through onTotalChanged. The pay button packs that total and the adapter's
 * identification numbers into PayExamineData for HosPayExamineActivity. An ExaminePayEvent of type
 * 1 targeted at this class reloads the list. The EventBus registration made in onCreate is
 * released in onDestroy.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import mhos.R;
import mhos.net.api.pay.ProjectPayListManager;
import mhos.net.res.paydata.ProjectPayRes;
import mhos.ui.activity.pay.HosPayExamineActivity;
import mhos.ui.adapter.pay.ProjectPayAdapter2;
import mhos.ui.bean.PayExamineData;
import mhos.ui.event.ExaminePayEvent;
import mhos.ui.listener.pay.PayTotalListener;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 诊间支付：就诊人在医院的待缴费项目，固定项目必选，选好后付款
 * bean 就诊人，arg0 医院id，arg1 医院名称
 */
public class ExamineProjectActivity extends MBaseNormalBar implements PayTotalListener {
    private IllPatRes pat;
    private String hosId;
    private ProjectPayAdapter2 adapter;
    private ProjectPayListManager manager;
    private TextView totalTv;
    /**
     * The latest total reported by the adapter; it is sent as the payment price, so it is only as
     * current as the last onTotalChanged call.
     */
    private double total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_examine_project, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "诊间支付");
        pat = (IllPatRes) getObjectExtra("bean");
        hosId = getStringExtra("arg0");
        totalTv = (TextView) findViewById(R.id.project_total_tv);
        findViewById(R.id.project_pay_tv).setOnClickListener(this);
        adapter = new ProjectPayAdapter2(this, pat.recordNumber);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        manager = new ProjectPayListManager(this);
        // Params are set once here, and every later doRequest reuses them.
        manager.setParams(hosId, pat.recordNumber, pat.commpatIdcard);
        EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onTotalChanged(double total, boolean isAllSelected, boolean isAllFixation) {
        // isAllSelected and isAllFixation are not used here; only the total is kept and shown.
        this.total = total;
        totalTv.setText(ColorTextUtil.formatPrice(total));
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.project_pay_tv) {
            PayExamineData data = new PayExamineData();
            data.hosId = hosId;
            // The payment keys are read from the adapter at click time, while the price is the
            // last total it reported.
            data.payKey = adapter.getIdentificationNumbers();
            data.hosPatid = pat.recordNumber;
            data.patName = pat.commpatName;
            data.patId = pat.patId;
            data.patCardId = pat.commpatIdcard;
            data.price = total;
            ActivityRouter.startActivity(HosPayExamineActivity.class, data);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Any code other than 300 is treated as a failure.
        if (what == 300) {
            adapter.setPayList((List<ProjectPayRes>) obj);
            // Emptiness is judged by the adapter's count after setPayList, not by the raw list.
            loadingSucceed(adapter.getCount() == 0, "暂无待缴费项目", false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExaminePayEvent event) {
        // Only events aimed at this class and of type 1 trigger a reload; other events pass
        // through unchanged.
        if (event.isTarget(this.getClass()) && event.type == 1) {
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
