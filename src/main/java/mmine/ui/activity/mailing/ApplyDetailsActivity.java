/*
 * Shows the copy application passed in as the bean extra as one block of text: patient, purpose,
 * pickup method and creation time.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.mailing.MyapplyListRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 病历复印申请详情（bean = 申请）
 */
public class ApplyDetailsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_apply_details);
        setBarBack();
        setBarTvText(1, getBarTitle());
        MyapplyListRes apply = (MyapplyListRes) getObjectExtra("bean");
        // Any appointmentType other than SEND, null included, shows window pickup.
        // OrderDetailsActivity builds the same text, so the two should change together.
        String details = "就诊人：" + apply.commpatName + "\n复印用途：" + apply.copyPurpose
                + "\n领取方式：" + ("SEND".equals(apply.appointmentType) ? "快递" : "窗口自取")
                + "\n申请时间：" + apply.createTime;
        ((TextView) findViewById(R.id.apply_details_tv)).setText(details);
    }

    /**
     * Protected so that a subclass can supply a different title.
     */
    protected String getBarTitle() {
        return "申请详情";
    }
}
