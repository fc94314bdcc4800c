/*
 * Loads one report by hospital id, record number and report id and shows it as a single block of
 * text. onCreate routes the starting intent through onNewIntent, so a first launch and a relaunch
 * with new extras take the same path: refresh the extras, mark the pushed message as read if push
 * is set, then request. onBack shows the first report from the returned list. An empty success
 * gets an empty state, and any other code gets a failure state.
 */
package mhos.ui.activity.medical;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.manager.check.MedicalReportManager;
import mhos.net.res.check.MedicalReportRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.db.notify.NotifyHelper;

/**
 * 用药指导详情：一份体检报告和它的用药指导（arg0 医院id，arg1 病案号，arg2 报告id；从推送打开时有 push，
 * 把消息标为已读）
 */
public class MedicalDetailsActivity extends MBaseNormalBar {
    private TextView textTv;
    private MedicalReportManager reportManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_text, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "用药指导详情");
        textTv = (TextView) findViewById(R.id.text_tv);
        // The shared layout's button is hidden because this page only displays text.
        findViewById(R.id.btn_tv).setVisibility(View.GONE);
        reportManager = new MedicalReportManager(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            // The report id in arg2 also serves as the key of the notification that is marked
            // read.
            NotifyHelper.setRead(this, getStringExtra("arg2"));
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        reportManager.setMedicalParams(getStringExtra("arg0"), getStringExtra("arg1"), getStringExtra("arg2"));
        reportManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // The cast runs before the code is checked; only the 300 branch uses the list.
        List<MedicalReportRes> reports = (List<MedicalReportRes>) obj;
        if (what == 300 && reports != null && reports.size() > 0) {
            // Only the first report is shown, even if more come back.
            MedicalReportRes report = reports.get(0);
            // A missing guide shows a placeholder instead of blank text.
            textTv.setText("体检项目：" + report.medicalname + "\n姓名：" + report.name + "  性别：" + report.getGender()
                    + "  年龄：" + report.age + "\n体检日期：" + report.medicaldate + "\n体检结论：" + report.conclusion
                    + "\n用药指导：" + (TextUtils.isEmpty(report.guide) ? "暂无" : report.guide));
            loadingSucceed();
        } else if (what == 300) {
            loadingSucceed(true, "暂无用药指导", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
