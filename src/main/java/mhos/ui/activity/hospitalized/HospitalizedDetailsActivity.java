/*
 * Shows a summary of a patient's hospital stay and links to the pay, payment-record, daily-list
 * and stay-history screens. onCreate reads the patient and hospital id from the intent, sets up a
 * HospitalizedRequest with them and starts it. onBack takes the first record of a code-900
 * response, stores it in data and fills both the charge panel and the patient panel. The click
 * handlers pass data on to other screens. While the activity lives it is registered on EventBus,
 * so a HospitalizedPayEvent of type 1 adds the paid amount to the deposit and balance, both held
 * in cents.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;

import java.util.List;

import mhos.R;
import mhos.net.api.hospitalized.HospitalizedRequest;
import mhos.net.res.hospitalized.Hzzyxx;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;

import mhos.ui.event.HospitalizedPayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//住院管家主界面
public class HospitalizedDetailsActivity extends MBaseNormalBar {
    TextView chargeTotalTv;
    TextView chargeTotalPrepayTv;
    TextView chargeTotalBalanceTv;

    //本人信息
    private IllPatRes pat;
    //院区编号
    private String hosId;
    /**
     * Whole cents, set by setMsg and raised by each pay event, so repeated payments add exact
     * integers instead of summing doubles.
     */
    private long priceDeposit;//缴费总额
    //病案号
    private String medcardno;
    /**
     * Built once in onCreate with hospital id, ID card and card type; doRequest reissues this same
     * query.
     */
    private HospitalizedRequest hospitalizedManager;
    /**
     * First record of the last non-empty response; it stays null until one arrives, so the pay and
     * pay-record buttons do nothing before that.
     */
    private Hzzyxx data;
    /**
     * Deposit balance in cents, shown as 预缴金余额; pay events raise it by the same amount as
     * priceDeposit.
     */
    private long arrearag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_details1, true);
        setBarColor();
        setBarBack();
        chargeTotalTv = (TextView) findViewById(R.id.charge_total_tv);
        chargeTotalPrepayTv = (TextView) findViewById(R.id.charge_total_prepay_tv);
        chargeTotalBalanceTv = (TextView) findViewById(R.id.charge_total_balance_tv);
        findViewById(R.id.hospitalized_pay_tv).setOnClickListener(this);
        findViewById(R.id.pat_pay_record_tv).setOnClickListener(this);
        findViewById(R.id.more_hosrecord_tv).setOnClickListener(this);

        findViewById(R.id.daily_list_rl).setOnClickListener(this);
        findViewById(R.id.hos_book_rl).setOnClickListener(this);
        findViewById(R.id.follow_check_rl).setOnClickListener(this);
        // pat must be present, since it is dereferenced a few lines below and in most click
        // branches.
        pat = (IllPatRes) getObjectExtra("bean");
        hosId = getStringExtra("arg0");
        getStringExtra("arg1");
        setBarTvText(1, "住院管家");

        hospitalizedManager = new HospitalizedRequest(this);
        hospitalizedManager.setIdentity(hosId, pat.commpatIdcard, pat.getHisCardType());
        doRequest();
        // The bus keeps a reference to this activity until the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        hospitalizedManager.request();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.more_hosrecord_tv) {
            // medcardno is filled in by setHospitalizedPat and is read by MoreHosRecordActivity as
            // its "arg1" extra.
            ActivityRouter.startActivity(MoreHosRecordActivity.class, pat, hosId, medcardno);

        } else if (viewId == R.id.daily_list_rl) {
            ActivityRouter.startActivity(HospitalizedDayDetailsActivity.class, data, pat.commpatIdcard,
                    pat.getHisCardType(), hosId);

        } else if (viewId == R.id.hos_book_rl) {
            functionNotOpened();

        } else if (viewId == R.id.follow_check_rl) {
            functionNotOpened();

        } else if (viewId == R.id.hospitalized_pay_tv) {
            if (data == null) {
                return;
            }
            // HospitalizedPayActivity receives the patient through the record;
            // HospitalizedPayRecordActivity reads patInfo.pat for ID card and card type, so pat
            // must be attached before launch.
            data.pat = pat;
            ActivityRouter.startActivity(HospitalizedPayActivity.class, data, hosId);

        } else if (viewId == R.id.pat_pay_record_tv) {
            if (data == null) {
                return;
            }
            data.pat = pat;
            ActivityRouter.startActivity(HospitalizedPayRecordActivity.class, data, hosId);
        }
    }


    /**
     * Fills the three charge lines. The total shows "--" when it parses to zero, while the deposit
     * and balance always show a formatted price, even at zero.
     */
    private void setMsg(Hzzyxx data) {

        double totalamount = NumberUtil.parseDouble(data.totalamount, 0.0);
        String mtotalamount = ColorTextUtil.formatPrice(totalamount);
        if (totalamount == 0) {
            mtotalamount = "--";
        }
        chargeTotalTv.setText(getHospitalizedCharge(mtotalamount, "总计费用"));

        double pricedeposit = NumberUtil.parseDouble(data.payamount, 0.0);
        // Rounded to cents; e.g. 0.29 becomes 29 and is shown as 0.29.
        priceDeposit = Math.round(pricedeposit * 100);
        chargeTotalPrepayTv.setText(getHospitalizedCharge(ColorTextUtil.formatPrice((double) priceDeposit / 100), "共交预缴金"));
        // The balance comes from arrearageamount and is rounded to cents the same way as the
        // deposit above.
        double arragOut = NumberUtil.parseDouble(data.arrearageamount, 0.0);
        arrearag = Math.round(arragOut * 100);
        chargeTotalBalanceTv.setText(getHospitalizedCharge(ColorTextUtil.formatPrice((double) arrearag / 100), "预缴金余额"));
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
        // The record number shown comes from the patient object, not from the hospital record.
        medcardno = pat.recordNumber;
        patCompatIdTv.setText("病案号：" + medcardno);

        // State 0 is in hospital and 1 is discharged. Any other value hides the detail block and
        // returns before dept, bed and admission time are set.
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


    /**
     * The amount is the dark top line and the caption the grey line below it. Both are inserted
     * into the HTML as given.
     */
    private static Spanned getHospitalizedCharge(String amount, String caption) {
        return Html.fromHtml("<html><body><font color=#333333>" + amount + "</font><br/>" +
                "<font color=#9FB7C5>" + caption + "</font></body></html>");
    }


    @Override
    public void onBack(int who, Object object, String error, String url) {

        // Only code 900 counts as a result; anything else shows the failure state.
        if (who != 900) {
            //出错
            loadingFailed();
        } else {
            List<Hzzyxx> list = (List<Hzzyxx>) object;
            // A null or empty list still counts as success, and data keeps its previous value.
            if (null == list || list.size() == 0) {
                loadingSucceed(true, true);
            } else {
                // Only the first record is shown when several come back.
                data = list.get(0);
                setMsg(data);
                setHospitalizedPat(data);
                loadingSucceed();
            }
        }
        // The url is passed to the base class as an empty string.
        super.onBack(who, object, error, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalizedPayEvent event) {
        // Events for other targets are ignored, and only type 1 changes the figures. Example:
        // deposit 100 cents plus an event amount of 0.29 gives 100 + 29 = 129, shown from 1.29.
        if (!event.isTarget(this)) return;
        if (event.type == 1) {
            priceDeposit += Math.round(event.amount * 100.0);
            chargeTotalPrepayTv.setText(getHospitalizedCharge(ColorTextUtil.formatPrice((double) priceDeposit / 100), "共交预缴金"));
            arrearag += Math.round(event.amount * 100.0);
            chargeTotalBalanceTv.setText(getHospitalizedCharge(ColorTextUtil.formatPrice((double) arrearag / 100), "预缴金余额"));
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy so no event reaches the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    private void tets() {
        data = new Hzzyxx();
        data.bedid = "bedid";
        data.medcardno = "诊疗卡号";
        data.idcard = "110101190001010000";
        data.patientname = "张三";
        data.begintime = "2018";
        data.inhospitalrecordnumber = "88";
        data.deptname = "科室";
        data.totalamount = "8888";
        data.payamount = "88880000";
        data.inhospitalstatus = "1";
        setMsg(data);
        loadingSucceed();
    }
}
