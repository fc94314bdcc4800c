/*
 * Pays a hospitalization bill by Alipay or WeChat for the patient and admission given in the
 * "bean" extra. onCreate shows the price and hands the patient and admission fields to
 * HospitalizedPayRequest. The first attempt on a channel asks the server for a payment id. onBack
 * caches that id for its channel and replays the pay click. On success a HospitalizedPayEvent with
 * the amount is posted, and the details screen and this screen both close.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.wxpay.WeChatPayManager;
import com.library.baseui.utils.text.ColorTextUtil;

import mhos.R;
import mhos.net.api.hospitalized.HospitalizedPayRequest;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.ui.event.HospitalizedPayEvent;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.bean.PayHospitalData;

import modulebase.util.other.ActivityRouter;
import modulebase.ui.activity.MBasePayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 住院缴费
 */

public class HosPayActivity extends MBasePayActivity {

    private String zfid;
    private String wxZfid;
    private HospitalizedPayRequest payManager;
    private PayHospitalData payData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");

        payData = (PayHospitalData) getObjectExtra("bean");
        patNumTv.setText(ColorTextUtil.formatPrice(payData.price));

        payManager = new HospitalizedPayRequest(this);
        payManager.setPayInfo(payData.hosId, payData.patId, payData.patCardId, payData.patNumberId, payData.patNumberType, payData.hospitalizedNumber);
    }


    /**
     * 付款
     */
    @Override
    protected void optionPay(boolean isAlipay) {
        // The amount is set before either branch runs, so the Alipay request and the WeChat
        // request both carry the bean's price.
        payManager.setPayAmount(String.valueOf(payData.price), isAlipay);

        //支付宝支付
        if (isAlipay) {
            // A cached Alipay id skips the server round trip; otherwise request type "1" tells
            // onBack to store the reply in zfid.
            if (!TextUtils.isEmpty(zfid)) payAlipay(zfid);
            else {
                dialogShow();
                payManager.request("1");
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
            payManager.request("2");
        }
    }


    @Override
    public void onBack(int what, Object object, String error, String type) {
        switch (what) {
            case 300:
                dialogDismiss();
                PayEaxmineRes res = (PayEaxmineRes) object;
                // A null result becomes an empty one, so a missing reply stops at the
                // empty-keyword check instead of throwing.
                if (res == null) res = new PayEaxmineRes();
                String zfid = res.keyword;
                if (TextUtils.isEmpty(zfid)) break;
                // The request type picks the cache: "1" fills the Alipay id, "2" fills the WeChat
                // id.
                if ("1".equals(type)) HosPayActivity.this.zfid = zfid;
                if ("2".equals(type)) wxZfid = zfid;
                // Replays the pay button click now that this channel's id is cached.
                onClick(R.id.pay_tv);
                break;
            default:
                dialogDismiss();
                break;
        }

        // Every code reaches the base handler, with the type replaced by an empty string.
        super.onBack(what, object, error, "");
    }

    /**
     * 支付成功
     */
    @Override
    protected void paySucceed() {
        HospitalizedPayEvent event = new HospitalizedPayEvent();
        event.cls = HospitalizedDetailsActivity.class;
        event.type = 1;
        event.amount = payData.price;
        EventBus.getDefault().post(event);

        // The details screen is closed through the router after the event is posted, then this
        // screen finishes.
        ActivityRouter.closeActivity(HospitalizedDetailsActivity.class);
        finish();

    }


}
