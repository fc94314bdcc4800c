/*
 * Shows the confirmation after a continuation request and fills in the patient name from the
 * ContinuationsRes passed as "bean".
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;
import android.widget.TextView;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationsRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 描述:续方申请成功（bean = ContinuationsRes）
 */
public class ApplySuccessActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_apply_success);
        setBarBack();
        setBarTvText(1, "申请成功");
        ContinuationsRes res = (ContinuationsRes) getObjectExtra("bean");
        // Without the extra the patient line keeps whatever text the layout gives it.
        if (res != null) {
            ((TextView) findViewById(R.id.pat_tv)).setText("就诊人：" + res.commpatName);
        }
    }
}
