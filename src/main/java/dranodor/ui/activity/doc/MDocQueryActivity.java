/*
 * Hosts a doctor search page inside page_fl, set up from the extras. arg1 picks the doctor type (0
 * when missing), arg2 the hospital and an optional arg3 and arg4 preset the department.
 * MDocQueryDocPager does the searching; this activity only builds it, adds its view and tells it
 * when the screen is destroyed.
 */
package dranodor.ui.activity.doc;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.ui.pages.query.MDocQueryDocPager;

/**
 * 找医生 (arg1: 0 医生, 1 护士, 2 处方医生; arg2: 医院 id; arg3, arg4: 科室 id 与名称).
 */
public class MDocQueryActivity extends MBaseNormalBar {
    private MDocQueryDocPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_query);
        setBarBack();
        setBarColor();
        // Stays 0 when arg1 is missing or empty.
        int docType = 0;
        String type = getStringExtra("arg1");
        if (!TextUtils.isEmpty(type)) {
            docType = Integer.parseInt(type);
        }
        // Only type 1 gets the 找护士 title; 0, 2 and any other value show 找医生.
        setBarTvText(1, docType == 1 ? "找护士" : "找医生");
        pager = new MDocQueryDocPager(this, docType, getStringExtra("arg2"));
        String deptId = getStringExtra("arg3");
        // The department is preset only when an id is passed; its name comes from arg4.
        if (!TextUtils.isEmpty(deptId)) {
            pager.setDept(deptId, getStringExtra("arg4"));
        }
        FrameLayout pageFl = (FrameLayout) findViewById(R.id.page_fl);
        pageFl.addView(pager.getView());
    }

    @Override
    protected void onDestroy() {
        // The pager is told first, before the base class tears the activity down.
        pager.onDestory();
        super.onDestroy();
    }
}
