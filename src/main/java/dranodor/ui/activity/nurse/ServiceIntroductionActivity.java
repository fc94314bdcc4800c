/*
 * Loads one service by the arg0 id, shows its name and price, and lets "立即开通" open the booking
 * screen with the loaded service. The service field stays null until onBack receives code 500.
 * Until then, and after a 501 failure, a tap on the button does nothing.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.widget.TextView;

import dranodor.R;
import dranodor.net.manager.nurse.serve.ServeDetailsRequester;
import dranodor.net.res.nurse.NurseServiceRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 服务：立即开通。The details of a service (arg0 its id); "立即开通" books it in
 * ReservationServiceActivity (bean NurseServiceRes).
 */
public class ServiceIntroductionActivity extends MBaseNormalBar {
    private ServeDetailsRequester requester;
    private NurseServiceRes service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_service_introduction, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务介绍");
        findViewById(R.id.open_tv).setOnClickListener(this);
        requester = new ServeDetailsRequester(this);
        requester.setId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        requester.request();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // The null check ignores taps made before the details arrive, so the booking screen never
        // gets an empty service.
        if (id == R.id.open_tv && service != null) {
            ActivityRouter.startActivity(ReservationServiceActivity.class, service);
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 500:
                // The service is kept so that the open button passes this same instance on.
                service = (NurseServiceRes) obj;
                ((TextView) findViewById(R.id.service_name_tv)).setText(service.serveName);
                ((TextView) findViewById(R.id.service_price_tv)).setText("¥" + service.getServePrice());
                loadingSucceed();
                break;
            case 501:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
