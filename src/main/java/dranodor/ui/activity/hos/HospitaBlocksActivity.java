package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.ui.adapter.hos.HosFloorsAdapter;

/**
 * 楼层分布 (arg0: 医院 id).
 */
public class HospitaBlocksActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "楼层分布");
        RecyclerView rc = (RecyclerView) findViewById(R.id.rc);
        rc.setLayoutManager(new LinearLayoutManager(this));
        HosFloorsAdapter adapter = new HosFloorsAdapter(rc);
        rc.setAdapter(adapter);
        loadingSucceed(adapter.getItemCount() == 0, false);
    }
}
