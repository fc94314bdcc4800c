/*
 * Collects a deposit amount for an inpatient stay and passes it on to HosPayActivity. The stay
 * record, which carries its patient, comes in as bean and the hospital id as arg0. On Next the
 * amount is checked, then copied with the patient and stay numbers into PayHospitalData, and this
 * page finishes so that going back from payment skips it.
 */
package mhos.ui.activity.hospitalized;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;

import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.activity.pay.HosPayActivity;
import mhos.ui.bean.PayHospitalData;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

//预缴金缴纳：输入金额，再去付款
public class HospitalizedPayActivity extends MBaseNormalBar {
    //住院信息，pat 为就诊人
    private Hzzyxx data;
    //院区编号
    private String hosId;
    private EditText priceEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_hospitalized_pay);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预缴金缴纳");
        data = (Hzzyxx) getObjectExtra("bean");
        hosId = getStringExtra("arg0");
        ((TextView) findViewById(R.id.pat_name_tv)).setText(data.patientname);
        ((TextView) findViewById(R.id.hos_number_tv)).setText("住院号：" + data.inhospitalrecordnumber);
        priceEt = (EditText) findViewById(R.id.pay_price_et);
        findViewById(R.id.pay_next_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId != R.id.pay_next_tv) {
            return;
        }
        // Text that cannot be parsed falls back to 0.0, so blank or non-numeric input is rejected
        // by the same check as zero or negative amounts.
        double price = NumberUtil.parseDouble(priceEt.getText().toString(), 0.0);
        if (price <= 0) {
            ToastUtil.showToast("请输入缴费金额");
            return;
        }
        IllPatRes pat = data.pat;
        PayHospitalData payData = new PayHospitalData();
        payData.hosId = hosId;
        payData.patId = pat.patId;
        // patCardId takes the record number, while patNumberId takes the id card number with its
        // type from getHisCardType.
        payData.patCardId = pat.recordNumber;
        payData.patNumberId = pat.commpatIdcard;
        payData.patNumberType = pat.getHisCardType();
        payData.hospitalizedNumber = data.inhospitalrecordnumber;
        payData.price = price;
        ActivityRouter.startActivity(HosPayActivity.class, payData);
        // finish() after starting payment removes this page from the back stack.
        finish();
    }
}
