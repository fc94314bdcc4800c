/*
 * Shows one hospital's level and address for the arg0 id. HospitalListTask fetches the whole
 * hospital list (callback 2223), and onBack scans it for the entry whose yyid equals arg0; a match
 * sets the bar title to its name and the text to level and address, while no match or any other
 * callback shows the failure state.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import mhos.net.registered.HospitalListTask;
import mhos.net.res.registered.YyghYyxx;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;

/**
 * 医院信息 (arg0: 医院 id).
 */
public class HospitaDetailsActivity extends MBaseNormalBar {
    private HospitalListTask manager;
    private TextView hosTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "医院信息");
        hosTv = (TextView) findViewById(R.id.hos_msg_tv);
        manager = new HospitalListTask(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        YyghYyxx hos = null;
        if (what == 2223) {
            // The loop does not stop at a match, so if two entries share the id the last one wins.
            for (YyghYyxx item : (List<YyghYyxx>) obj) {
                // Entries with a null yyid are skipped, and a null arg0 never matches.
                if (item.yyid != null && item.yyid.equals(getStringExtra("arg0"))) {
                    hos = item;
                }
            }
        }
        // Stays null for other callback codes or when no entry matches, both leading to
        // loadingFailed.
        if (hos != null) {
            setBarTvText(1, hos.yymc);
            hosTv.setText(hos.getHosLevel() + "\n" + hos.yydz);
            loadingSucceed();
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
