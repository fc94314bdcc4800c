/*
 * Pays an outpatient examination bill whose amount comes from the server rather than the launching
 * bean. onCreate gives the hospital id, pay key and patient id to ProjectPayAccountManager and
 * loads a pre-settlement. Its reply in onBack sets the price and the order id ddid that later pay
 * requests use. A pay attempt builds ProjectPayManager2 on first use and, on the first use of a
 * channel, requests a payment id. onBack caches that id per channel before replaying the pay
 * click. On success an ExaminePayEvent aimed at ExamineProjectActivity is posted and the screen
 * closes.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.wxpay.WeChatPayManager;
import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;

import mhos.R;
import mhos.net.api.project.ProjectPayAccountManager;
import mhos.net.api.project.ProjectPayManager2;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.paydata.ClinicPayPreSettlement;
import mhos.ui.event.ExaminePayEvent;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.bean.PayExamineData;

import modulebase.ui.activity.MBasePayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 门诊缴费
 */

public class HosPayExamineActivity extends MBasePayActivity {

    private PayExamineData payExamineData;
    private String ddid;
    private String zfid;
    private String wxZfid;

    private ProjectPayManager2 projectPayManager;

    private ProjectPayAccountManager projectPayAccountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flagged before super.onCreate runs; onBack later ends the load through loadingSucceed on
        // code 900 or loadingFailed on code 901.
        isLoading = true;
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");

        payExamineData = (PayExamineData) getObjectExtra("bean");
        projectPayAccountManager = new ProjectPayAccountManager(this);
        projectPayAccountManager.init(payExamineData.hosId, payExamineData.payKey, payExamineData.hosPatid);

        // Loads pre-settlement; code 900 fills price and ddid, code 901 marks loading failed.
        doRequest();
    }


    @Override
    protected void doRequest() {
        // Sends the pre-settlement request again, using the hospital id, pay key and patient id
        // given to init in onCreate.
        projectPayAccountManager.loadData();
    }


    /**
     * 付款
     */
    @Override
    protected void optionPay(boolean isAlipay) {
        // Created lazily and then kept. onPayWx is private and only called from here, so it always
        // finds the manager set.
        if (projectPayManager == null) projectPayManager = new ProjectPayManager2(this);
        // The pay-type argument is "1" for Alipay and "3" otherwise, while the request calls below
        // use "1" and "2". ddid stays null until code 900 has arrived.
        projectPayManager.setPayInfo(ddid, isAlipay ? "1" : "3", payExamineData.patName, payExamineData.patId, payExamineData.patCardId, isAlipay);
        if (isAlipay) {
            if (!TextUtils.isEmpty(zfid)) payAlipay(zfid);
            else {
                dialogShow();
                projectPayManager.requestPay("1");
            }
        } else {   //微信支付
            onPayWx();
        }
    }


    /**
     * 微信支付
     */
    private void onPayWx() {
        //初始化微信
        if (!TextUtils.isEmpty(wxZfid)) payWx(wxZfid);
        else {
            WeChatPayManager.getInstance().initApi(activity, "YOUR_WECHAT_APP_ID");
            WeChatPayManager.getInstance().setDebugMode(true);
            dialogShow();
            projectPayManager.requestPay("2");
        }
    }


    @Override
    public void onBack(int what, Object object, String error, String type) {
        switch (what) {
            // Code 904 only closes the progress dialog.
            case 904:
                dialogDismiss();
                break;
            case 903: //付款
                dialogDismiss();
                PayEaxmineRes res = (PayEaxmineRes) object;
                // A null result becomes an empty one, so a missing reply stops at the
                // empty-keyword check without paying.
                if (res == null) res = new PayEaxmineRes();
                String zfid = res.keyword;
                if (TextUtils.isEmpty(zfid)) break;
                // The request type selects the cache: "1" stores the Alipay id and "2" stores the
                // WeChat id.
                if ("1".equals(type)) HosPayExamineActivity.this.zfid = zfid;
                if ("2".equals(type)) wxZfid = zfid;
                // Replays the pay button click with the channel's id now cached, so no new request
                // is sent for it.
                onClick(R.id.pay_tv);
                break;
            case 900://预结算
                ClinicPayPreSettlement settlement = (ClinicPayPreSettlement) object;
                // An amount that cannot be parsed becomes 0.0; for example, "12.50" gives 12.5,
                // which is then shown formatted on the price line.
                payExamineData.price = NumberUtil.parseDouble(settlement.amount, 0.0);
                patNumTv.setText(ColorTextUtil.formatPrice(payExamineData.price));
                ddid = settlement.ddid;
                loadingSucceed();
                break;
            case 901:   //缴费异常
                loadingFailed();
                break;
        }
        // All codes, including ones not matched above, reach the base handler with an empty type.
        super.onBack(what, object, error, "");
    }


    /**
     * 支付成功
     */
    @Override
    protected void paySucceed() {
        ExaminePayEvent event = new ExaminePayEvent();
        event.cls = ExamineProjectActivity.class;
        event.type = 1;
        EventBus.getDefault().post(event);
        finish();

    }


}
