/*
 * Shows the booking request handed over as "bean": its hope time, one line per charge with its
 * price, and the total fee. Tapping confirm submits that same request object. A progress dialog
 * stays up until onBack. On success, onBack closes this screen and the booking form behind it.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import dranodor.R;
import dranodor.net.manager.nurse.ReservationServiceManager;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.net.res.nurse.ChargesBean;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

/**
 * 确认预约: the booking of ReservationServiceActivity (bean ReservationServiceReq) with its fees;
 * confirming submits it.
 */
public class ConfirmAppointmentActivity extends MBaseNormalBar {
    private ReservationServiceReq serviceReq;
    private ReservationServiceManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_confirm_appointment);
        setBarBack();
        setBarColor();
        setBarTvText(1, "确认预约");
        // The request object built by the booking screen; every label below and the later
        // submission read from it.
        serviceReq = (ReservationServiceReq) getObjectExtra("bean");
        ((TextView) findViewById(R.id.confirm_time_tv)).setText(
                TextUtils.isEmpty(serviceReq.hopeTime) ? "" : serviceReq.hopeTime);
        // The charges are joined one per line; for charges named A and B this gives "A  ¥<price>",
        // a newline, then "B  ¥<price>".
        StringBuilder costs = new StringBuilder();
        if (serviceReq.chargesBeans != null) {
            for (ChargesBean bean : serviceReq.chargesBeans) {
                // The separator goes only before the second and later entries, so the text has no
                // leading or trailing newline.
                if (costs.length() > 0) {
                    costs.append("\n");
                }
                costs.append(bean.serveName).append("  ¥").append(bean.getServePrice());
            }
        }
        ((TextView) findViewById(R.id.confirm_costs_tv)).setText(costs.toString());
        ((TextView) findViewById(R.id.confirm_money_tv)).setText(
                serviceReq.totalFee == null ? "" : serviceReq.totalFee.toString());
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.confirm_tv) {
            // Created on the first tap only; later taps reuse the manager and send the same
            // request again.
            if (manager == null) {
                manager = new ReservationServiceManager(this);
                manager.setReq(serviceReq);
            }
            // The dialog is shown before the request starts; onBack dismisses it whatever the
            // result.
            dialogShow();
            manager.request();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Dismissed before anything else, so a failed submission leaves the screen open with no
        // dialog left showing.
        dialogDismiss();
        if (what == 300) {
            ToastUtil.showToast("预约成功");
            // Success also closes ReservationServiceActivity, so going back does not return to the
            // filled-in booking form.
            ActivityRouter.closeActivity(ReservationServiceActivity.class);
            finish();
        }
        super.onBack(what, obj, msg, other);
    }
}
