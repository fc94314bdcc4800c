/*
 * Hosts one doctor-list page for a department inside the docs_fl frame, titled with the department
 * name from arg1. onCreate builds the page through createPage, adds its view, then calls
 * onOption(0) on it. A subclass overrides createPage to show a different page in the same shell.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.widget.FrameLayout;

import mhos.R;
import mhos.ui.registered.pages.RegisterDoctorListPage;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 预约挂号：科室的医生列表
 * arg0 科室id，arg1 科室名称，arg2 医院id
 */
public class HospitalDocsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_docs);
        setBarColor();
        setBarBack();
        setBarTvText(1, getStringExtra("arg1"));
        MBaseViewPage page = createPage(getStringExtra("arg0"), getStringExtra("arg2"));
        ((FrameLayout) findViewById(R.id.docs_fl)).addView(page.getView());
        page.onOption(0);
    }

    /**
     * 科室的医生页
     */
    protected MBaseViewPage createPage(String deptId, String hosId) {
        return new RegisterDoctorListPage(this, deptId, null, hosId);
    }
}
