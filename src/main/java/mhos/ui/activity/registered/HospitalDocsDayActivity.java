/*
 * Reuses the department doctor screen but shows the scheme page for today, formatted as yyyy-MM-dd
 * from the device clock, with 2 as its last argument.
 */
package mhos.ui.activity.registered;

import java.text.SimpleDateFormat;
import java.util.Date;

import mhos.ui.registered.pages.RegisterSchemePage;

import modulebase.ui.pages.MBaseViewPage;

/**
 * 当日挂号：科室今天的排班
 * arg0 科室id，arg1 科室名称，arg2 医院id
 */
public class HospitalDocsDayActivity extends HospitalDocsActivity {

    @Override
    protected MBaseViewPage createPage(String deptId, String hosId) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return new RegisterSchemePage(this, deptId, null, today, hosId, 2);
    }
}
