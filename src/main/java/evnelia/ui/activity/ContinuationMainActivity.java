/*
 * Long-prescription home screen. It shows the user's continuation count, lists the unpaid
 * prescriptions for the current patient's ID card, and offers a button to apply for a
 * continuation. doRequest sends both requests together. Their replies share onBack and are told
 * apart by code: 127 carries the count and ends loading, 128 calls loadingFailed, and 300 fills
 * the unpaid list. Tapping an unpaid row passes that UnPaiedRes to ContinuationPayActivity.
 */
package evnelia.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import evnelia.R;
import evnelia.net.prescription.continuation.ContinuationPresCount;
import evnelia.net.prescription.continuation.ContinuationUnPaieds;
import evnelia.net.res.continuation.UnPaiedRes;
import evnelia.net.res.prescriptions.contin.ConPresCountRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 描述:长处方首页：我的续方数量，待缴费的续方处方，申请续方
 */
public class ContinuationMainActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    private ContinuationPresCount presCount;
    private TextView countTv;
    private ContinuationUnPaieds unPaieds;
    private UnPaiedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_continuation_main, true);
        setBarBack();
        setBarTvText(1, "长处方");
        countTv = (TextView) findViewById(R.id.count_tv);
        findViewById(R.id.apply_tv).setOnClickListener(this);
        adapter = new UnPaiedAdapter();
        ListView listLv = (ListView) findViewById(R.id.list_lv);
        listLv.setAdapter(adapter);
        listLv.setOnItemClickListener(this);
        presCount = new ContinuationPresCount(this);
        unPaieds = new ContinuationUnPaieds(this);
        // The ID card is read once here, so later doRequest calls reuse this value.
        unPaieds.setIdcard(application.getUserPat().patIdcard);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Each reply is handled by its own case in onBack, so the two may arrive in either order.
        presCount.request();
        unPaieds.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row object itself, not an id, to the pay screen.
        ActivityRouter.startActivity(ContinuationPayActivity.class, adapter.getItem(position));
    }

    @Override
    protected void onClick(int id) {
        // The base class gets the click first, then only apply_tv is handled here.
        super.onClick(id);
        if (id == R.id.apply_tv) {
            ActivityRouter.startActivity(application.getActivityClass("ApplyContinuationActivity"));
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 127:
                ConPresCountRes res = (ConPresCountRes) obj;
                // A null result shows "0". For example, a count of "5" is shown as the label
                // followed by 5.
                countTv.setText("我的续方：" + (res == null ? "0" : res.count));
                loadingSucceed();
                break;
            case 128:
                loadingFailed();
                break;
            case 300:
                // The cast matches ContinuationUnPaieds returning the response's list; a null
                // result is passed to setData as is.
                adapter.setData((List<UnPaiedRes>) obj);
                break;
        }
        // Every code, handled or not, is passed on to the base class.
        super.onBack(what, obj, msg, other);
    }

    /**
     * 待缴费的处方
     */
    class UnPaiedAdapter extends AbstractBaseAdapter<UnPaiedRes> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled row view is offered.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_unpaied, parent, false);
            }
            // String concatenation prints a null field as the word null.
            UnPaiedRes res = getItem(position);
            ((TextView) convertView.findViewById(R.id.ill_tv)).setText(res.commpatName + "  诊断：" + res.diagnosis);
            ((TextView) convertView.findViewById(R.id.fee_tv)).setText("待缴费：" + res.totalFee + "元");
            ((TextView) convertView.findViewById(R.id.time_tv)).setText("时间：" + res.recipeTime);
            return convertView;
        }
    }
}
