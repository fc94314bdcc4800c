/*
 * Lists the payments for one hospital record passed in from the stay summary screen. onCreate
 * reads that record, which must carry the patient under pat, fills the patient header from it,
 * sets up a HospitalizedPayRecordRequest with the hospital id and the patient's ID card and card
 * type, and starts the request. onBack puts the paymentrecord list of a code-300 response into the
 * adapter; any other code shows the failure state.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

import mhos.R;
import mhos.net.api.hospitalized.HospitalizedPayRecordRequest;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;
import mhos.net.res.hospitalized.Hzzyxx;

import mhos.ui.adapter.hospitalized.HospitalizedPayRecordAdapter;

import modulebase.ui.action.MBaseNormalBar;

//缴费记录
public class HospitalizedPayRecordActivity extends MBaseNormalBar {
    RefreshList lv;
    private HospitalizedPayRecordAdapter adapter;
    private HospitalizedPayRecordRequest manger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_pay_record, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "缴费记录");
        lv = (RefreshList) findViewById(R.id.lv);
        // The record must be present and have pat set; HospitalizedDetailsActivity assigns
        // data.pat just before launching this screen.
        Hzzyxx patInfo = (Hzzyxx) getObjectExtra("bean");
        String hosId = getStringExtra("arg0");
        setHospitalizedPat(patInfo);

        // The same ID card value is passed both as patCard and as the third argument of
        // setRecordQuery.
        String patCard = patInfo.pat.commpatIdcard;
        manger = new HospitalizedPayRecordRequest(this);
        manger.setRecordQuery(hosId, patCard, patInfo.pat.commpatIdcard, patInfo.pat.getHisCardType());
        // The adapter is attached before the first request, so onBack always has a target for
        // setData.
        adapter = new HospitalizedPayRecordAdapter();
        lv.setAdapter(adapter);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manger.request();
    }

    /**
     * Lookups happen on each call; the out-time view is looked up but never written.
     */
    private void setHospitalizedPat(Hzzyxx data) {
        TextView patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        TextView patCompatIdTv = (TextView) findViewById(R.id.pat_compatId_tv);
        TextView inhosTypeTv = (TextView) findViewById(R.id.inhos_tpye_tv);
        LinearLayout patContentLl = (LinearLayout) findViewById(R.id.pat_content_ll);
        TextView patDeptTv = (TextView) findViewById(R.id.pat_dept_tv);
        TextView patBedNoTv = (TextView) findViewById(R.id.pat_bed_no_tv);
        TextView patInTimeTv = (TextView) findViewById(R.id.pat_intime_tv);
        TextView patOutTimeTv = (TextView) findViewById(R.id.pat_outtime_tv);


        patNameTv.setText(data.patientname);
        // This screen shows the record's own medcardno, whereas the summary screen shows the
        // patient's recordNumber.
        patCompatIdTv.setText("病案号：" + data.medcardno);

        // State 0 is in hospital and 1 is discharged. Any other value hides the detail block and
        // returns early, leaving dept, bed and admission time unset.
        switch (data.getState()) {
            case 0:
                inhosTypeTv.setText("在院");
                inhosTypeTv.setTextColor(Color.parseColor("#F6AD3C"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
                break;

            case 1:
                inhosTypeTv.setText("已出院");
                inhosTypeTv.setTextColor(Color.parseColor("#1DBEBE"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));

                break;

            default:
                inhosTypeTv.setText("暂无入院信息");
                inhosTypeTv.setTextColor(Color.parseColor("#FB3559"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
                patContentLl.setVisibility(View.GONE);
                return;
        }
        patDeptTv.setText(data.deptname);
        patBedNoTv.setText("床号：" + data.bedid);
        patInTimeTv.setText("入院时间：" + data.begintime);

    }


    @Override
    public void onBack(int what, Object object, String error, String url) {
        // Only code 300 counts as a result.
        if (what != 300) {
            loadingFailed();
        } else {
            HospitalizedPayRecordRes bean = (HospitalizedPayRecordRes) object;
            // A null response is swapped for an empty instance, so setData gets that object's
            // paymentrecord instead of the code dereferencing null.
            if (bean == null) {
                bean = new HospitalizedPayRecordRes();
            }
            adapter.setData(bean.paymentrecord);
            loadingSucceed();
        }

        super.onBack(what, object, error, url);
    }
}
